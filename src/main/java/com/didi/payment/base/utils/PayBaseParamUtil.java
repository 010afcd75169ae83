/*
 * Keeps a process-wide store of host parameters and, on each lookup, merges it with app and device
 * values read through WsgSecInfo into a fresh map. Every getter goes through getAllParams, so a
 * value the host sets under a key such as "lang" wins over the device value. getHttpBaseParams
 * adds a time stamp for requests, and doLogin starts the host's login page through an implicit
 * intent limited to the app's own package.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's common parameters of pay requests (token, uid, city, ...), set by the host with
 * setParam, plus the app and device ones that are read from the context.
 */
public class PayBaseParamUtil {

    /** The action started by doLogin; the host's login page answers it. */
    public static final String ACTION_LOGIN = "com.didi.payment.action.LOGIN";

    /**
     * A ConcurrentHashMap lets setParam and readers on other threads mix. It accepts no null keys
     * or values, which is why setParam drops a null key and removes the entry for a null value.
     */
    private static final Map<String, Object> sParams = new ConcurrentHashMap<>();

    public static void setParam(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sParams.remove(key);
        } else {
            sParams.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> getAllParams(Context context) {
        Map<String, Object> all = new HashMap<>();
        // With a null context only the host's own parameters are returned.
        if (context != null) {
            all.put("appversion", WsgSecInfo.appVersionName(context));
            all.put("vcode", String.valueOf(WsgSecInfo.appVersionCode(context)));
            all.put("model", WsgSecInfo.model(context));
            all.put("os", WsgSecInfo.osVersion(context));
            all.put("lang", WsgSecInfo.locale(context));
            all.put("package_name", WsgSecInfo.packageName(context));
        }
        all.putAll(sParams);
        // Unchecked: the map holds device Strings and whatever objects the host set, so the
        // caller's choice of T is not checked.
        return (Map<String, T>) all;
    }

    public static Map<String, String> getAllStringParams(Context context) {
        Map<String, String> strings = new HashMap<>();
        Map<String, Object> all = getAllParams(context);
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> getStringParams(Context context, List<String> keys) {
        Map<String, Object> strings = new HashMap<>();
        if (keys != null) {
            for (String key : keys) {
                strings.put(key, getStringParam(context, key));
            }
        }
        return (Map<String, T>) strings;
    }

    public static Object getParam(Context context, String key) {
        return getAllParams(context).get(key);
    }

    public static String getStringParam(Context context, String key) {
        Object value = getParam(context, key);
        // A missing key reads as "" rather than null.
        return value == null ? "" : String.valueOf(value);
    }

    public static int getIntParam(Context context, String key) {
        Object value = getParam(context, key);
        // A Number is truncated (3.9 gives 3). Other values are parsed as text, so "12" gives 12,
        // and a missing or non-numeric value gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return getStringParam(context, "package_name");
    }

    /** The common parameters of each pay server request. */
    public static HashMap<String, Object> getHttpBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>(getAllParams(context));
        if (context != null) {
            params.put("_t", String.valueOf(WsgSecInfo.phoneTimeLong(context)));
        }
        return params;
    }

    /** The token was refused (errno 101): asks the host to log in again. */
    public static void doLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets a non-Activity context start the page. Checking resolveActivity first
        // keeps startActivity from throwing when no page answers the action.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
