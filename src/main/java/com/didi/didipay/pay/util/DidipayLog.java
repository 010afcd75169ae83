/*
 * Sends pay SDK log lines at debug, info, warn and error levels. They go to a host logger set by
 * setLogImpl or, while none is set, to Android logcat.
 */
package com.didi.didipay.pay.util;

import android.util.Log;

/** The pay SDK's log: to the host's ILog when one is set, else to logcat. */
public final class DidipayLog {

    private static final String TAG = "didipay";
    /**
     * Static and shared by all callers; setting null sends output back to logcat.
     */
    private static ILog sLog;

    private DidipayLog() {
    }

    public static void setLogImpl(ILog log) {
        sLog = log;
    }

    /**
     * The one-argument forms log under the "didipay" tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLog != null) {
            sLog.d(tag, msg);
        } else {
            // String.valueOf turns a null message into the text "null" for logcat, while the host
            // logger gets the message as passed.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLog != null) {
            sLog.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLog != null) {
            sLog.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLog != null) {
            sLog.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
