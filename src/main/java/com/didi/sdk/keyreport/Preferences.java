/*
 * Keeps one process-wide wrapper around a private SharedPreferences file and reads or writes a
 * single last-modify string for fetched config through it.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Store in SharedPreference
 */
public class Preferences {
    public static final String PREFERENCES_FILE = "key_report";
    private static final String FETCH_CONFIG_LAST_MODIFY_KEYS = "fetch_config_last_modify";
    private static Preferences sPreferences;
    private final SharedPreferences mSharedPreferences;

    private Preferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(
                PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Builds the singleton under the class lock; the first caller's Context opens the file, and
     * contexts passed later are ignored.
     */
    private static Preferences getPreferences(Context context) {
        synchronized (Preferences.class) {
            if (sPreferences == null) {
                synchronized (Preferences.class) {
                    if (sPreferences == null) {
                        sPreferences = new Preferences(context);
                    }
                }
            }
            return sPreferences;
        }
    }

    public static String getLastModifyConfigTime(Context context) {
        // Falls back to an empty string when nothing has been stored.
        return getPreferences(context).mSharedPreferences
                .getString(FETCH_CONFIG_LAST_MODIFY_KEYS, "");
    }

    public static void setLastModifyConfigTime(Context context, String mLastModifyTime) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read sees the new value.
        getPreferences(context).mSharedPreferences.edit()
                .putString(FETCH_CONFIG_LAST_MODIFY_KEYS, mLastModifyTime).apply();
    }
}
