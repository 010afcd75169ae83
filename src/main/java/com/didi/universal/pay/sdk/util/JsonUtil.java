package com.didi.universal.pay.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON text to objects for the universal pay entries.
 */
public class JsonUtil {

    /** The object the JSON text describes, or null when it is not valid JSON of that type. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
