/*
 * Stores script data as JSON strings in the app's shared preferences, using the Context held by
 * UPContext. setData turns a map into JSON with Gson and stores it under the key. getData returns
 * the raw stored string, exist checks whether the key is present, and remove deletes it; each logs
 * the key. All access goes through static methods.
 */
package com.didi.payment.hummer.storage;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.config.UPContext;
import com.google.gson.Gson;

import java.util.HashMap;

@Component("UPStorage")
public class UPStorage {

    private static final String MODULE = "UPStorage";

    public UPStorage() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    @JsMethod("exist")
    public static boolean exist(String key) {
        boolean result = PaySharedPreferencesUtil.exist(UPContext.getContext(), key);
        PayLogUtils.i("HummerBase", UPStorage.MODULE, "exist: key:" + key + ", result:" + result);
        return result;
    }

    @JsMethod("setData")
    public static void setData(String key, HashMap<String, Object> data) {
        // A map with key a and value 1 is stored as the text {"a":1}. Gson turns a null map into
        // the text null, which is what gets stored.
        String value = new Gson().toJson(data);
        PayLogUtils.i("HummerBase", UPStorage.MODULE, "setData: key:" + key + ", data:" + value);
        PaySharedPreferencesUtil.putString(UPContext.getContext(), key, value);
    }

    @JsMethod("getData")
    public static String getData(String key) {
        // A missing key reads back as an empty string, not null.
        String result = PaySharedPreferencesUtil.getString(UPContext.getContext(), key, "");
        PayLogUtils.i("HummerBase", UPStorage.MODULE, "getData: key:" + key + ", result:" + result);
        return result;
    }

    @JsMethod("remove")
    public static void remove(String key) {
        PayLogUtils.i("HummerBase", UPStorage.MODULE, "remove: key:" + key);
        PaySharedPreferencesUtil.remove(UPContext.getContext(), key);
    }
}
