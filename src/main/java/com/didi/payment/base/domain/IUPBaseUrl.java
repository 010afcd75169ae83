package com.didi.payment.base.domain;

/**
 * The domains of one pay backend (pay, wallet, in-house pay) by region.
 */
public interface IUPBaseUrl {

    /**
     * Each method gives this backend's domain; the three differ by region.
     */
    String defaultDomain();

    String chinaDomain();

    String globalDomain();
}
