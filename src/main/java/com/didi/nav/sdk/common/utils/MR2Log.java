/*
 * Thin wrappers over android.util.Log at four levels. String.valueOf turns a null message into the
 * text "null", so the system log never receives null.
 */
package com.didi.nav.sdk.common.utils;

import android.util.Log;

/** Navigation module log: tag and message to the system log. */
public final class MR2Log {
    private MR2Log() {}

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
