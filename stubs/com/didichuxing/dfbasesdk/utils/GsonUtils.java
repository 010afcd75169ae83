/*
 * Stand-in for the face base SDK's Gson helper.
 */
package com.didichuxing.dfbasesdk.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        return new com.google.gson.Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
