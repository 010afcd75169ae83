/*
 * Passes analytics calls straight to OmegaSDK: init must be given a Context once, and each
 * trackEvent overload forwards its id, optional sub-page id and extra values unchanged.
 */
package com.valrelin.function.trance;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * 对omega的操作在此类中
 */
public class OmegaUtils {

    public static void init(Context context) {
        OmegaSDK.init(context);
    }

    /**
     * 上报埋点的方法
     */
    public static void trackEvent(String appId, Map<String, Object> extInfo) {
        OmegaSDK.trackEvent(appId, extInfo);
    }

    public static void trackEvent(String appId, String subPageId, Map<String, Object> extInfo) {
        OmegaSDK.trackEvent(appId, subPageId, extInfo);
    }

}
