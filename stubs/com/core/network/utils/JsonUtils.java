/*
 * Stand-in for the core network library's JSON helper, handing on to Gson.
 */
package com.core.network.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
