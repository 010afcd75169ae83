/*
 * Stores and reads simple key-value settings through one Android SharedPreferences file shared by
 * the whole process. A single instance comes from getInstance, while the file name and mode live
 * in static fields that init can overwrite. The first read or write opens the file through getSp
 * and keeps it for all later calls. Each put or get tolerates a null Context: writes are skipped
 * and reads hand back the caller's default.
 */
package com.valrelin.function.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * sharedPreference轻量操作工具类，内部支持了动态切换存在名字和权限操作
 */
public class BaseSharePreferencesManger {
    /**
     * The default file name and mode are read only when getSp opens the file, so init must run
     * before the first put, get, remove or exist call to have any effect.
     */
    private static String NAME = "didi_finance";//存储名字，后续可以通过init更改
    private static int MODEL = Context.MODE_PRIVATE;//存储权限，后续可以通过init更改
    private static SharedPreferences sharedPreferences;

    public static BaseSharePreferencesManger getInstance() {
        return BaseSharePreferencesManger.SingleHolder.mInstance;
    }

    public void init(String name, int model) {
        NAME = name;
        MODEL = model;
    }

    /**
     * Returns true unless init was given a null or empty name; with the default name it is always
     * true.
     */
    public boolean isInit() {
        return !TextUtils.isEmpty(NAME);
    }


    //    =========================基本存取操作=========================

    private static class SingleHolder {
        private static BaseSharePreferencesManger mInstance = new BaseSharePreferencesManger();
    }

    /**
     * Opens the file once with the current NAME and MODEL and caches it in a static field, so
     * every later call reuses that same file regardless of a later init or a different Context.
     */
    private static SharedPreferences getSp(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME, MODEL);
        }
        return sharedPreferences;
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after returns the new value while the disk write may still be pending.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean value) {
        if (context == null) return value;
        return getSp(context).getBoolean(key, value);
    }

    public void putString(Context context, String key, String value) {
        if (context == null) return;
        getSp(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String value) {
        if (context == null) return value;
        return getSp(context).getString(key, value);
    }

    public void putLong(Context context, String key, long value) {
        if (context == null) return;
        getSp(context).edit().putLong(key, value).apply();
    }

    public long getLong(Context context, String key, long value) {
        if (context == null) return value;
        return getSp(context).getLong(key, value);
    }

    public void putInt(Context context, String key, int value) {
        if (context == null) return;
        getSp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int value) {
        if (context == null) return value;
        return getSp(context).getInt(key, value);
    }

    public void putFloat(Context context, String key, float value) {
        if (context == null) return;
        getSp(context).edit().putFloat(key, value).apply();
    }

    public float getFloat(Context context, String key, float value) {
        if (context == null) return value;
        return getSp(context).getFloat(key, value);
    }

    public void remove(Context context, String key) {
        if (context == null) return;
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Reports whether the key is stored at all, which tells a stored value that equals a default
     * apart from an absent key; a null Context counts as absent.
     */
    public boolean exist(Context context, String key) {
        if (context == null) return false;
        return getSp(context).contains(key);
    }

//    =========================基本存取操作=========================

}
