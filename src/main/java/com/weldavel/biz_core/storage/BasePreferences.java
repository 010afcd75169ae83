/*
 * Base for SharedPreferences-backed stores. The subclass names the file, one editor is created up
 * front, and every put, remove or clear is applied immediately. Doubles are stored as strings and
 * parsed back when read. putString removes the key instead of saving an empty value.
 */
package com.weldavel.biz_core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldavel.biz_core.utils.UIUtils;

public abstract class BasePreferences {
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    /**
     * getSpName is called from this constructor before subclass fields are initialised, so it must
     * not depend on them. A null or empty name falls back to the simple class name.
     */
    public BasePreferences() {
        String spName = getSpName();
        mPref = UIUtils.getApp().getSharedPreferences(
                TextUtils.isEmpty(spName) ? this.getClass().getSimpleName() : spName,
                Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    protected abstract String getSpName();

    /**
     * apply updates the in-memory values at once, so a read right after a put sees the new value,
     * but the disk write finishes asynchronously.
     */
    private void commit() {
        mEditor.apply();
    }

    public boolean has(String key) {
        return mPref.contains(key);
    }

    public void putString(String key, String value) {
        // A null or empty value removes the key, so getString then returns the caller's default
        // instead of an empty string.
        if (!TextUtils.isEmpty(value)) {
            mEditor.putString(key, value);
        } else {
            mEditor.remove(key);
        }
        commit();
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public void putInt(String key, int defaultValue) {
        mEditor.putInt(key, defaultValue);
        commit();
    }

    public float getFloat(String key, float defaultValue) {
        return mPref.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float defaultValue) {
        mEditor.putFloat(key, defaultValue);
        commit();
    }

    public void putDouble(String key, double defaultValue) {
        String value = String.valueOf(defaultValue);
        mEditor.putString(key, value);
        commit();
    }

    public double getDouble(String key, double defaultValue) {
        double defValue = defaultValue;
        // putDouble stores the value as text: 2.5 is saved as the string 2.5 and parsed back to
        // 2.5. A missing or empty entry returns defaultValue.
        String tempData = mPref.getString(key, "");
        if (!TextUtils.isEmpty(tempData)) {
            defValue = Double.parseDouble(tempData);
        }
        return defValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean defaultValue) {
        mEditor.putBoolean(key, defaultValue);
        commit();
    }

    public long getLong(String key, long defaultValue) {
        return mPref.getLong(key, defaultValue);
    }

    public void putLong(String key, long defaultValue) {
        mEditor.putLong(key, defaultValue);
        commit();
    }

    public void remove(String key) {
        mEditor.remove(key);
        commit();
    }

    public void clear() {
        mEditor.clear();
        commit();
    }

}
