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
