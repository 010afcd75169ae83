/*
 * Stand-in for the global pay SDK's tracking helper: the balance page's events through Omega.
 */
package com.didi.sdk.global.util;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public final class GlobalOmegaUtils {

    private GlobalOmegaUtils() {
    }

    public static void trackBalanceDetailPageSW(Context context) {
        OmegaSDK.trackEvent("gp_balance_detail_sw", new HashMap<String, Object>());
    }

    public static void trackBalanceDetailTransDetailCK(Context context) {
        OmegaSDK.trackEvent("gp_balance_detail_trans_ck", new HashMap<String, Object>());
    }

    public static void trackPayPalDetailPageReturnCK(Context context) {
        OmegaSDK.trackEvent("gp_balance_detail_return_ck", new HashMap<String, Object>());
    }
}
