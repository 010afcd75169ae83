/*
 * Each with() call makes a new wrapper over the same private "thanos" file, so wrappers share
 * their values. Writes are applied in the background; missing keys read as false or an empty
 * string unless a default is passed.
 */
package com.didi.thanos.weex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes Thanos settings in the "thanos" preferences file.
 */
public final class SharedPreferencesUtils {

    private final SharedPreferences mPreferences;

    private SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences("thanos", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils with(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // False when the key has never been written.
        return mPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Stores an int; read it back with getInt.
     */
    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Empty string when the key is missing.
        return mPreferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
