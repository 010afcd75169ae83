package com.didichuxing.afanty.common.collector;

import com.didichuxing.security.safecollector.WsgSecInfo;
import android.content.Context;

/**
 * Collects the device identity for feedback records.
 */
public final class UserInfoCollector {

    private static Context sContext;

    private UserInfoCollector() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** The Android id of the device. */
    public static String getDeviceId() {
        // Empty before init.
        return sContext == null ? "" : WsgSecInfo.customId(sContext);
    }
}
