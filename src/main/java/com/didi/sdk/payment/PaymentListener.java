package com.didi.sdk.payment;

/**
 * Tells the older pay pages whether they run against the test environment.
 */
public interface PaymentListener {

    /**
     * false means the pages run against the online environment.
     */
    boolean isTest();
}
