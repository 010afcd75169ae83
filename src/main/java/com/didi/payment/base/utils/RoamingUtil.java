package com.didi.payment.base.utils;

import android.content.Context;

/**
 * The pay server host for the user's current region, set by the host as the pay parameter
 * "roaming_host"; empty when the host set none and the pages keep their own server.
 */
public class RoamingUtil {

    /**
     * Never null: an unset or null parameter reads as "".
     */
    public static String getRomaingHost(Context context) {
        return PayBaseParamUtil.getStringParam(context, "roaming_host");
    }
}
