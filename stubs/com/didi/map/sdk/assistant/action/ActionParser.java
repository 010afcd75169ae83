/*
 * Stand-in for the voice assistant SDK's action property parser (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action;

import android.text.TextUtils;

import com.google.gson.Gson;

/** Reads an action's properties (JSON text) into the bean of that action. */
public class ActionParser {
    private static final Gson GSON = new Gson();

    /** The properties as the given type, or null when they are empty or do not parse. */
    public static <T> T parserActionProperty(String actionProperty, Class<T> type) {
        if (TextUtils.isEmpty(actionProperty) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(actionProperty, type);
        } catch (Exception e) {
            return null;
        }
    }
}
