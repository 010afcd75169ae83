/*
 * Stand-in for the map SDK's logger (package com.didi.hawaii.log has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.log;

import android.util.Log;

/** Engine log of the hawaii SDK: to the system log and to the host's callback, if set. */
public final class HWLog {
    private static volatile HWLogCallback callback;

    private HWLog() {}

    public static void setCallback(HWLogCallback logger) {
        callback = logger;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        HWLogCallback cb = callback;
        if (cb != null) {
            cb.onLog(Log.INFO, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        HWLogCallback cb = callback;
        if (cb != null) {
            cb.onLog(Log.ERROR, tag, msg);
        }
    }

    public static void e(int level, String tag, String msg) {
        e(tag, msg);
    }

    public static void d(int level, String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        HWLogCallback cb = callback;
        if (cb != null) {
            cb.onLog(Log.DEBUG, tag, msg);
        }
    }

    /** Binary engine records (route data) are kept by the native log only; here their size is logged. */
    public static void binary_i(byte type, byte[] data, long timestamp) {
        Log.i("HWLog", "binary type=" + type + " size=" + (data == null ? 0 : data.length) + " t=" + timestamp);
    }
}
