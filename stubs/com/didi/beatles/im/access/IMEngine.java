/*
 * Stand-in for the IM SDK's engine: the switch of its floating chat window (no IM window in this
 * build) and the business configurations, of which none is registered (the host's IM set-up is not
 * in the tree), so each business has the empty default configuration.
 */
package com.didi.beatles.im.access;

import android.content.Context;

public final class IMEngine {

    private static final IMEngine INSTANCE = new IMEngine();

    private IMEngine() {
    }

    public static IMEngine getInstance(Context context) {
        return INSTANCE;
    }

    public static void enableImFloatWindow(boolean enable) {
    }

    public IMBusinessConfig getCurrentBusinessConfig(int businessId) {
        return new IMBusinessConfig();
    }
}
