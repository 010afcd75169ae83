package com.didi.didipay.pay.util;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** Copies string entries between the pay pages' maps. */
public final class DidiPayCollectionUtil {

    private DidiPayCollectionUtil() {
    }

    public static void putAllStringInObject(Map<String, Object> target, Map<String, String> source) {
        if (target != null && source != null) {
            // Source entries replace entries of the same key in the target.
            target.putAll(source);
        }
    }

    /** Puts each entry of a JSON object string into the map. */
    public static void putAllStringInString(Map<String, String> target, String json) {
        if (target == null || json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays are stored as their JSON text.
                target.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
