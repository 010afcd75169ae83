package com.didi.hummerx.comp;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Hummer "Omega": a page's analytics events and errors, sent through Omega.
 */
public class HMXOmega {

    public void trackEvent(String eventId, Map<String, Object> params) {
        // A null map is sent as an empty one.
        OmegaSDK.trackEvent(eventId, params == null ? new HashMap<String, Object>() : params);
    }

    /** An error is tracked as the scene's event with its type, page, info and error text. */
    public void trackError(String sceneId, String eventType, String pageName, String info, String error, Map<String, Object> extraInfo) {
        // Copies extraInfo, so the caller's map is left unchanged.
        Map<String, Object> attrs = new HashMap<>();
        if (extraInfo != null) {
            attrs.putAll(extraInfo);
        }
        // These are put after the extras, so these four keys win over the same keys in extraInfo.
        attrs.put("event_type", eventType);
        attrs.put("page_name", pageName);
        attrs.put("info", info);
        attrs.put("error", error);
        OmegaSDK.trackEvent(sceneId, attrs);
    }
}
