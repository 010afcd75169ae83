/*
 * Sends each log line to the host's logger once init has stored it, and otherwise to logcat under
 * "Thanos", info level for plain lines and warning level with a throwable.
 */
package com.didi.thanos.weex.util;

import android.util.Log;

import com.didi.thanos.weex.ThanosContext;

/**
 * Thanos log output; goes to the host's logger once ThanosManager hands it over.
 */
public final class LogUtil {
    private static final String TAG = "Thanos";
    private static ThanosContext.Logger sLogger;

    private LogUtil() {
    }

    public static void init(ThanosContext.Logger logger) {
        sLogger = logger;
    }

    public static void log(String log) {
        if (sLogger != null) {
            sLogger.log(log);
        } else {
            // String.valueOf turns a null message into "null".
            Log.i(TAG, String.valueOf(log));
        }
    }

    public static void log(String log, Throwable throwable) {
        if (sLogger != null) {
            sLogger.log(log, throwable);
        } else {
            Log.w(TAG, String.valueOf(log), throwable);
        }
    }
}
