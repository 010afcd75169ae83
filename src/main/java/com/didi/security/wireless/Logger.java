/*
 * Passes messages to android.util.Log only while DEBUG is true; it is false here, so nothing is
 * logged.
 */
package com.didi.security.wireless;

import android.util.Log;

public class Logger {

    private static boolean DEBUG = BuildConfig.DEBUG;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
