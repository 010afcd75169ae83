package com.didi.nav.driving.sdk.base.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the self-driving pages. Minimal: the page stay event.
 */
public class DrivingOmega {

    /** One visit of a page: its ids, the page it came from, how long it showed and the page's own params. */
    public static void trackPageEx(String uniqueId, String pageId, String referPageId, long duration,
                                   Map<String, Object> params) {
        // A fresh map, so the caller's params is never changed.
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        // Written after params, so these four keys override same-named entries in params.
        attrs.put("unique_id", uniqueId);
        attrs.put("page_id", pageId);
        attrs.put("refer_page_id", referPageId);
        attrs.put("duration", duration);
        Omega.trackEvent("map_page_ex", attrs);
    }
}
