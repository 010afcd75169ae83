/*
 * Stand-in for the host SDK's logger: writes to the platform log.
 */
package com.didi.sdk.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("Logger", String.valueOf(msg));
    }

    public static void easylog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
