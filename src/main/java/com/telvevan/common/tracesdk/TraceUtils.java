package com.telvevan.common.tracesdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Helpers of the trace SDK: the user id that the location SDK was given (names its log files).
 */
public final class TraceUtils {
    private static volatile String sUid;

    private TraceUtils() {
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    /** The signed-in user's id, or "0" before one is set. */
    public static String getUid(Context context) {
        return TextUtils.isEmpty(sUid) ? "0" : sUid;
    }
}
