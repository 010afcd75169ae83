/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.utils has no first-commit source): written from the app's callers.
 */
package com.didi.raven.utils;

import android.util.Log;

/**
 * Raven's log lines.
 */
public final class RavenLogUtils {

    private RavenLogUtils() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
