package com.telvevan.common.tracesdk;

import android.util.Log;

/**
 * Debug log of the trace SDK; writes only in debug builds ({@link Config#DEBUG}).
 */
public final class LogHelper {
    private static final String TAG = "TraceSDK";

    private LogHelper() {
    }

    public static void slog(String msg) {
        // Config.DEBUG gates every message, so release builds write nothing through this helper.
        if (Config.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
