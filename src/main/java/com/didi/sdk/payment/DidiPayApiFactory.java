package com.didi.sdk.payment;

/**
 * Hands out the older pay SDK's entry.
 */
public final class DidiPayApiFactory {

    private DidiPayApiFactory() {
    }

    /**
     * Returns a new instance on every call.
     */
    public static IDidiPayApi createDidiPay() {
        return new DidiPayApiImpl();
    }
}
