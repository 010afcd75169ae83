package com.didi.nav.driving.common.util;

import android.content.Context;

/** Network checks of the self-driving pages; the address SDK's check does the work. */
public final class NetUtil {
    private NetUtil() {
    }

    /** True when a network connection is up. */
    public static boolean isMobileConnected(Context context) {
        // Delegates to the address SDK; the answer is whatever that check reports.
        return com.didi.address.util.NetUtil.isMobileConnected(context);
    }
}
