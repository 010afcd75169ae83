/*
 * Writes and reads one private preferences file. put picks the typed setter from the value's
 * class, and get picks the typed getter from the default's class. A key must therefore be read
 * with a default of the type it was written with.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app's shared preferences file "share_data", kept with their type.
 */
public final class SPUtils {

    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings and all other types are stored as text through toString, and a null value is
            // passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once, so a following get sees them, while the disk
        // write happens in the background.
        editor.apply();
    }

    /** The stored value, read as the default's type; the default when absent. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // A null, String or other default reads a string. Reading a key written as an int this way
        // makes getString throw ClassCastException, as in put(ctx, "n", 5) followed by get(ctx,
        // "n", "0").
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
