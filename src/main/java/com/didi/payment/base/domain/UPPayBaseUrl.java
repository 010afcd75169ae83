package com.didi.payment.base.domain;

/**
 * The default, China and global domains are all the same host, so the region choice has no effect
 * for this mode.
 */
public class UPPayBaseUrl implements IUPBaseUrl {
    @Override
    public String defaultDomain() {
        return "https://pay.example";
    }

    @Override
    public String chinaDomain() {
        return "https://pay.example";
    }

    @Override
    public String globalDomain() {
        return "https://pay.example";
    }
}
