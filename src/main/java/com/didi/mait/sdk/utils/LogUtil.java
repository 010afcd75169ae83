/*
 * Thin wrapper over android.util.Log that prefixes every tag with "Mait-" and passes each message
 * through String.valueOf, so a null message is logged as the text null.
 */
package com.didi.mait.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String PREFIX = "Mait-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
