/*
 * Stand-in for the business core library (package com.weldavel.biz_core.utils has no first-commit source): written from the app's callers.
 */
package com.weldavel.biz_core.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prints a JSON text indented in the debug log.
 */
public class PrintUtils {

    public static void printJson(String tag, String json, String headString) {
        String message;
        try {
            String text = json == null ? "" : json.trim();
            if (text.startsWith("{")) {
                message = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                message = new JSONArray(text).toString(4);
            } else {
                message = text;
            }
        } catch (Exception e) {
            message = json;
        }
        Log.d(tag, headString + "\n" + message);
    }
}
