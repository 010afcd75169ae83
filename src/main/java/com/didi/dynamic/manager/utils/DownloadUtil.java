/*
 * Reads and writes one string, the uuid, in the private "dynamic_manager" preferences; getUUID
 * returns null until setUUID has stored a value.
 */
package com.didi.dynamic.manager.utils;

import android.content.Context;

/**
 * Keeps the dynamic-module id of the device in the module's preferences.
 */
final class DownloadUtil {

    private static final String PREFS = "dynamic_manager";
    private static final String KEY_UUID = "uuid";

    private DownloadUtil() {
    }

    static String getUUID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UUID, null);
    }

    static void setUUID(Context context, String uuid) {
        // apply writes to disk in the background, but a following getUUID already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_UUID, uuid).apply();
    }
}
