package com.didi.didipay.pay.util;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

/** The calling page's name and the device fingerprint the risk headers carry. */
public final class DidipayUtils {

    private DidipayUtils() {
    }

    public static String getContextName(Context context) {
        return context == null ? "" : context.getClass().getName();
    }

    public static String getDdfp(Context context) {
        return WsgSecInfo.customId(context);
    }
}
