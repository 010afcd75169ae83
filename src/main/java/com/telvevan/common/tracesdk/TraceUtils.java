/*
 * Keeps the user id in one static field that setUid writes and getUid reads, and checks the device
 * maker and API level; neither method reads its Context argument.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Helpers of the trace SDK: the user id that the location SDK was given (names its log files), the
 * device check for Huawei Android Q.
 */
public final class TraceUtils {
    /**
     * Volatile, so an id set on one thread is seen by getUid on another without locking.
     */
    private static volatile String sUid;

    private TraceUtils() {
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    /** A Huawei phone on Android Q (API 29) or later. */
    public static boolean isHuaweiAndroidQAbove(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The signed-in user's id, or "0" before one is set. */
    public static String getUid(Context context) {
        // An empty string also counts as unset and gives "0".
        return TextUtils.isEmpty(sUid) ? "0" : sUid;
    }
}
