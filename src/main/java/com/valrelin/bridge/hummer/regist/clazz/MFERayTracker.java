/*
 * Exposes one static trackEvent call to script that forwards the event id, type and parameter map
 * unchanged to FinRaySDK.trackEvent.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.garmetro.finance.ray.FinRaySDK;

import java.util.Map;

@Component("MFERayTracker")
public class MFERayTracker {
    @JsMethod("trackEvent")
    public static void trackEvent(String eventId, String type, Map<String, Object> params) {
        FinRaySDK.trackEvent(eventId, type, params);
    }
}
