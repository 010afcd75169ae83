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

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
