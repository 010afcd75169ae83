/*
 * Static holder that keeps the application context, or the given context when that has none, for
 * code without a context at hand.
 */
package com.didi.nav.driving.sdk.base;

import android.content.Context;

/** Holds the application context for the self-driving SDK. */
public final class ContextStore {
    private static Context sContext;

    private ContextStore() {}

    public static void setContext(Context context) {
        // Null is ignored, so a stored context is never cleared.
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Null until setContext has been called with a non-null context.
     */
    public static Context getContext() {
        return sContext;
    }
}
