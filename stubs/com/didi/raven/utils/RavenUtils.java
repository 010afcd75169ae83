/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.utils has no first-commit source): written from the app's callers.
 */
package com.didi.raven.utils;

import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON helpers of Raven.
 */
public final class RavenUtils {

    private static final Gson GSON = new Gson();

    private RavenUtils() {
    }

    public static String mapToJson(Map<String, Object> map) {
        return GSON.toJson(map);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    public static boolean isInit() {
        return RavenSdk.isInit();
    }
}
