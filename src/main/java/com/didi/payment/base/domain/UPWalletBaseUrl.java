/*
 * Returns one fixed wallet web URL, including its /web_wallet path, for the default, China and
 * global domains alike.
 */
package com.didi.payment.base.domain;

public class UPWalletBaseUrl implements IUPBaseUrl {
    @Override
    public String defaultDomain() {
        return "https://wallet.example/web_wallet";
    }

    @Override
    public String chinaDomain() {
        return "https://wallet.example/web_wallet";
    }

    @Override
    public String globalDomain() {
        return "https://wallet.example/web_wallet";
    }
}
