package com.didi.sdk.util;

import android.content.Context;
import android.os.SystemClock;

import com.didichuxing.foundation.util.NetworkUtil;

/**
 * Small UI and network helpers.
 */
public final class Utils {

    private static final long DOUBLE_CLICK_MILLIS = 500;
    /**
     * Shared by every caller, so a click on one view also blocks a click on another within the
     * window.
     */
    private static long sLastClick;

    private Utils() {
    }

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A call that returns true leaves the mark where it was. Calls at 1000, 1300 and 1600 ms
        // give false, true, false.
        if (sLastClick != 0 && now - sLastClick < DOUBLE_CLICK_MILLIS) {
            return true;
        }
        sLastClick = now;
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
