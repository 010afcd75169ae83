/*
 * Reads and writes booleans and strings in one private shared-preferences store named by xml_name.
 * The store is fetched from whichever Context reaches a method first and is then kept in a static
 * field for every later call. Writes and removals go through apply, so a read right after them
 * sees the new value while the disk write finishes in the background.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PaySharedPreferencesUtil {

    /**
     * Null until the first call of any method here; after that the Context argument of each call
     * is no longer used.
     */
    private static SharedPreferences sp;
    /**
     * Every key written through this class shares this one file, so keys must be distinct across
     * callers.
     */
    private static String xml_name = "payment";
    public PaySharedPreferencesUtil() {
    }

    public static void putBoolean(Context context, String key, boolean val) {
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, val).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String val) {
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, val).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static void remove(Context context,String key){
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        // Removing an absent key is harmless, and exist then reports false.
        sp.edit().remove(key).apply();
    }

    public static boolean exist(Context context,String key){
        if (sp == null) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.contains(key);
    }
}
