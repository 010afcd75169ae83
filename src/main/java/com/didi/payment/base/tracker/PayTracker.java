package com.didi.payment.base.tracker;

/**
 * Entry to the pay tracker: one lazily created PayOmegaTracker.
 */
public class PayTracker {

    /**
     * Holder idiom: INSTANCE is built once, on the first getTracker call, and class initialization
     * makes this thread-safe.
     */
    private static class InnerPayTracker {
        static final PayOmegaTracker INSTANCE = new PayOmegaTracker();
    }

    /**
     * Throws, so even reflection cannot create an instance.
     */
    private PayTracker() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IPayTracker getTracker() {
        return InnerPayTracker.INSTANCE;
    }
}
