/*
 * Thin static wrappers that send a message to Android's Log at debug, info, warn or error level,
 * always under one shared tag.
 */
package com.didi.bluetooth.protocol.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BT Protocol";

    public static void d(String info) {
        Log.d(TAG, info);
    }

    public static void i(String info) {
        Log.i(TAG, info);
    }

    public static void w(String info) {
        Log.w(TAG, info);
    }

    public static void e(String info) {
        Log.e(TAG, info);
    }
}
