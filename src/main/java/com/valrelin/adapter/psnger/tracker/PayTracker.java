/*
 * Static holder that hands out one shared PayOmegaTracker. The nested class creates it on the
 * first getTracker call.
 */
package com.valrelin.adapter.psnger.tracker;

public class PayTracker {

    static final String MODULE = "PayTracker";
    static final String TAG = "PayBase";

    private static class InnerPayTracker {
        static PayOmegaTracker instance = new PayOmegaTracker();
    }

    private PayTracker() {
        // Throwing here stops instances even when the constructor is reached through reflection.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IPayTracker getTracker() {
        return InnerPayTracker.instance;
    }
}
