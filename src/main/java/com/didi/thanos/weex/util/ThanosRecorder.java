/*
 * Sends page load time events to OmegaSDK under one event name. One path reports a measured time
 * with a state; the other reports a value from the JS bridge with no state. Both paths skip empty
 * URLs and strip the query string, so page_url never carries query parameters.
 */
package com.didi.thanos.weex.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * 页面加载耗时上报，用于跟踪页面加载耗时问题。
 */
public final class ThanosRecorder {

    private static final String OMEGA_KEY_PAGE_URL = "page_url";
    private static final String OMEGA_KEY_TOTAL_TIME = "total_time";
    private static final String OMEGA_KEY_STATE = "state";

    private ThanosRecorder() {
    }

    // 取url中静态页面地址。
    private static String getPrimaryUrl(String pageUrl) {
        // Cuts at the first '?'. Example: "a/b.html?x=1" becomes "a/b.html". A URL without '?' is
        // returned as is.
        String resultUrl = pageUrl;
        if (pageUrl.contains("?")) {
            resultUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
        }
        return resultUrl;
    }

    /**
     * 页面加载时间埋点
     *
     * @param url   页面的URL
     * @param time  加载的耗时
     * @param state 加载的状态
     */
    public static void reportLoadTime(String url, String time, String state) {
        // Null or empty URLs are ignored, which also keeps getPrimaryUrl from being called on
        // null.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(OMEGA_KEY_PAGE_URL, getPrimaryUrl(url));
        params.put(OMEGA_KEY_TOTAL_TIME, time);
        params.put(OMEGA_KEY_STATE, state);

        OmegaSDK.trackEvent("driver_page_load_time_from_thanos", params);
    }


    /**
     * 获取页面加载耗时JSBridge
     *
     * @param url     页面url
     * @param timeVal 耗时
     */
    public static void reportLoadTimeFromJSBridge(String url, String timeVal) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Same event name as reportLoadTime, but the map carries no state key.
        HashMap<String, Object> params = new HashMap<>();
        params.put(OMEGA_KEY_PAGE_URL, getPrimaryUrl(url));
        params.put(OMEGA_KEY_TOTAL_TIME, timeVal);

        OmegaSDK.trackEvent("driver_page_load_time_from_thanos", params);
    }
}
