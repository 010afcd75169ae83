/*
 * Stand-in for the AoE SDK's JSON helper: Gson both ways.
 */
package com.didi.aoe.utils;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T objectFromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
