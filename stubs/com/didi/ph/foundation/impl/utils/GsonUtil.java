/*
 * Stand-in for the foundation library's JSON helper (package com.didi.ph.foundation.impl.utils has no first-commit source): written from the app's callers.
 */
package com.didi.ph.foundation.impl.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON with one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
