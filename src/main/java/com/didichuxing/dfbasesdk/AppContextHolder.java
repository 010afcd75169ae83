package com.didichuxing.dfbasesdk;

import android.content.Context;

/**
 * Holds the app context for the face SDKs.
 */
public class AppContextHolder {

    private static Context appContext;

    public static void init(Context context) {
        // A null context keeps the previous one. Until init runs, getAppContext returns null.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
