/*
 * Static helpers that read and write single values in the private preferences file named by
 * xml_name, committing each write synchronously.
 */
package com.didi.sdk.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class PaymentSharedPreferencesUtil {

    private static String xml_name = "payment";
    /**
     * Created lazily from the first Context any method receives and then shared by all methods, so
     * the Context passed to later calls is not used.
     */
    private static SharedPreferences sp;

    public static void putBoolean(Context context, String key, boolean value) {
        if (null == sp) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        // commit writes to disk before returning, and its boolean result is dropped.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(
            Context context, String key, boolean defValue) {
        if (null == sp) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (null == sp) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(
            Context context, String key, String defValue) {
        if (null == sp) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).commit();
    }

}
