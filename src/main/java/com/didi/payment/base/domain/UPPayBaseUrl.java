package com.didi.payment.base.domain;

/**
 * The default, China and global domains are all the same host, so the region choice has no effect
 * for this mode.
 */
public class UPPayBaseUrl implements IUPBaseUrl {
    /** The pay server; the system property "didi.pay.server" points it elsewhere (the local server in tests). */
    private static String host() {
        return System.getProperty("didi.pay.server", "https://pay.example");
    }


    @Override
    public String defaultDomain() {
        return host();
    }

    @Override
    public String chinaDomain() {
        return host();
    }

    @Override
    public String globalDomain() {
        return host();
    }
}
