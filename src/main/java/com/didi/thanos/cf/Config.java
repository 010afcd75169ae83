package com.didi.thanos.cf;

import android.content.Context;

import com.didi.thanos.weex.util.SharedPreferencesUtils;

public class Config {

    public static void setH5Mode(Context context, boolean h5Mode) {
        // The value is stored in preferences, so it survives restarts. When isH5Mode is on, HTTP
        // routes open in the hybrid WebView instead of Thanos.
        SharedPreferencesUtils.with(context).putBoolean("h5_mode", h5Mode);
    }

    public static boolean isH5Mode(Context context) {
        return SharedPreferencesUtils.with(context).getBoolean("h5_mode");
    }

    /**
     * The parameter is stored as the localhost-mode flag, despite its name.
     */
    public static void setLocalHostMode(Context context, boolean h5Mode) {
        SharedPreferencesUtils.with(context).putBoolean("localhost_mode", h5Mode);
    }

    public static boolean isLocalHostMode(Context context) {
        return SharedPreferencesUtils.with(context).getBoolean("localhost_mode");
    }


    public static void setLocalHost(Context context, String host) {
        SharedPreferencesUtils.with(context).putString("localhost", host);
    }

    public static String getLocalHost(Context context) {
        // This host:port is used when no local host has been saved.
        return SharedPreferencesUtils.with(context).getString("localhost","127.0.0.1:8081");
    }
}
