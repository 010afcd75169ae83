package com.didi.didipay.pay.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Reports a pay SDK step to Raven with its parameters, and hands the parameters back for the step's end. */
public final class RavenTrackUtils {

    private RavenTrackUtils() {
    }

    public static Map<String, Object> getParamsAndTrack(Context context, Object params, String eventId) {
        // Runs on every call. It returns early on a null context and initialises the SDK only the
        // first time.
        RavenUtils.init(context);
        // A Map is used as it is; any other object is turned into a map by objToMap.
        Map<String, Object> source = params instanceof Map ? (Map<String, Object>) params : DidipayCovertUtils.objToMap(params);
        Map<String, Object> attrs = new HashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            // Null keys and null values are dropped, so the map that is reported and the map that
            // is returned are the same filtered map.
            if (entry.getKey() != null && entry.getValue() != null) {
                attrs.put(entry.getKey(), entry.getValue());
            }
        }
        RavenUtils.trackEvent(eventId, attrs);
        return attrs;
    }
}
