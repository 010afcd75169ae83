/*
 * Holds one process-wide MapParamWrapper in a static field; each setParams call replaces it, and
 * the getter returns null until the first set.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;

/**
 * hummerpay params util
 */
public class HummerPayParamsUtils {

    private static MapParamWrapper mParams;

    public static void setParams(MapParamWrapper params){
        mParams = params;
    }

    public static MapParamWrapper getmParams() {
        return mParams;
    }
}
