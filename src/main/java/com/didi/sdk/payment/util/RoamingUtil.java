package com.didi.sdk.payment.util;

import android.content.Context;

/**
 * The pay server host of the user's current region for the older pay pages: the same pay
 * parameter "roaming_host" the newer pay modules read; empty when the host set none.
 */
public final class RoamingUtil {

    private RoamingUtil() {
    }

    /**
     * The answer is whatever the payment base module's RoamingUtil returns for this context.
     */
    public static String getRomaingHost(Context context) {
        return com.didi.payment.base.utils.RoamingUtil.getRomaingHost(context);
    }
}
