/*
 * Stand-in for the Omega SDK's Weex (Thanos) tracker: events go to OmegaSDK's record.
 */
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaTH {

    private final String mPage;

    public OmegaTH(String page) {
        mPage = page;
    }

    /** A Thanos page's tracker: engine version, module id and version, page URL. */
    public OmegaTH(String thanosVersion, String moduleId, String moduleVersion, String pageUrl) {
        mPage = pageUrl;
    }

    public static void trackEngineInit(String version, Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        attrs.put("engine_version", version);
        OmegaSDK.trackEvent("OMGTHEngineInit", attrs);
    }

    public void trackEvent(String eventId, Map<String, Object> attrs) {
        Map<String, Object> all = new HashMap<>();
        if (attrs != null) {
            all.putAll(attrs);
        }
        all.put("page", mPage);
        OmegaSDK.trackEvent(eventId, all);
    }

    public void trackError(String category, String label, String action, String value,
                           Map<String, Object> extra) {
        Map<String, Object> attrs = new HashMap<>();
        if (extra != null) {
            attrs.putAll(extra);
        }
        attrs.put("category", category);
        attrs.put("action", action);
        attrs.put("value", value);
        attrs.put("page", mPage);
        OmegaSDK.trackEvent("OMGTHError", label, attrs);
    }
}
