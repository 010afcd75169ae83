package com.didi.sdk.util;

import android.content.Context;

import com.didichuxing.foundation.util.NetworkUtil;

/**
 * Network checks.
 */
public final class NetUtil {

    private NetUtil() {
    }

    /** True when a network is connected. */
    public static boolean isAvailable(Context context) {
        // The same check as Utils.isNetworkConnected.
        return NetworkUtil.isConnected(context);
    }
}
