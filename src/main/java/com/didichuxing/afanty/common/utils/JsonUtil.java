package com.didichuxing.afanty.common.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the feedback records.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** The map as a JSON object text. */
    public static String map2Json(Map<String, Object> map) {
        // A null map gives an empty object.
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
