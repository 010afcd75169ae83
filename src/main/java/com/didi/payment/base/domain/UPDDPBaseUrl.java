/*
 * Every domain method returns null, so callers get no host from this IUPBaseUrl.
 */
package com.didi.payment.base.domain;

public class UPDDPBaseUrl implements IUPBaseUrl {
    @Override
    public String defaultDomain() {
        return null;
    }

    @Override
    public String chinaDomain() {
        return null;
    }

    @Override
    public String globalDomain() {
        return null;
    }
}
