/*
 * Static holder of the application context and the config built in init. Tasks read both through
 * the getters, so init must run before any task uses getClient.
 */
package com.core.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import okhttp3.OkHttpClient;

/**
 * Entry of the network layer: holds the application context and the config that every task uses.
 */
public class ApiManager {
    private static Context sContext;
    private static ApiConfig sApiConfig;

    private ApiManager() {
    }

    public static void init(Context context, ApiConfig.Builder builder) {
        // Keeps the application context so that a passed Activity is not held in a static field;
        // the given context is used only when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sApiConfig = builder.build();
    }

    public static Context getContext() {
        return sContext;
    }

    public static ApiConfig getApiConfig() {
        return sApiConfig;
    }

    public static OkHttpClient getClient() {
        return sApiConfig.getLazyClientLoader().getClient();
    }

    public static boolean isDebuggable() {
        // False before init; otherwise it tests the debuggable bit of the application's flags.
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
