/*
 * Stand-in for the upgrade SDK (package com.didichuxing.upgrade.common has no first-commit source): written from the app's callers.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade SDK's stored values (last check time, last version, offered version).
 */
public class UpgradeSpManager {

    private static volatile UpgradeSpManager sInstance;
    private final SharedPreferences mPrefs;

    private UpgradeSpManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("upgrade_sdk", Context.MODE_PRIVATE);
    }

    public static UpgradeSpManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpgradeSpManager.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeSpManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setLong(String key, long value) { mPrefs.edit().putLong(key, value).apply(); }
    public long getLong(String key, long defaultValue) { return mPrefs.getLong(key, defaultValue); }
    public void setInt(String key, int value) { mPrefs.edit().putInt(key, value).apply(); }
    public int getInt(String key, int defaultValue) { return mPrefs.getInt(key, defaultValue); }
    public void setString(String key, String value) { mPrefs.edit().putString(key, value).apply(); }
    public String getString(String key, String defaultValue) { return mPrefs.getString(key, defaultValue); }
}
