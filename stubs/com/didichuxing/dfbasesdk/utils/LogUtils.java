/*
 * Stand-in for the face base SDK's log helper (logcat).
 */
package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "DiFace";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void logStackTrace(Throwable t) {
        Log.e(TAG, "", t);
    }
}
