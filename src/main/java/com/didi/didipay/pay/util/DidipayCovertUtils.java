package com.didi.didipay.pay.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Conversions of the pay SDK's models (JSON, maps) and the calling app's id. */
public final class DidipayCovertUtils {

    private static final Gson GSON = new Gson();

    private DidipayCovertUtils() {
    }

    public static <T> T convertJsonToObj(JSONObject json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json.toString(), type);
    }

    /** The object's fields as a map (empty for null). */
    public static Map<String, Object> objToMap(Object object) {
        if (object == null) {
            return new HashMap<>();
        }
        // A round trip through JSON: Gson reads numbers into Object as Double, so an int field 5
        // comes back as 5.0.
        Map<String, Object> map = GSON.fromJson(GSON.toJson(object), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Gson gives null for the JSON text "null", hence the empty map.
        return map == null ? new HashMap<String, Object>() : map;
    }

    /** The face service's id of the calling app: its package name. */
    public static String appNameCovertId(String packageName) {
        // A null package name gives "".
        return packageName == null ? "" : packageName;
    }
}
