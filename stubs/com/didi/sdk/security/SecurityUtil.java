// Stand-in for the security SDK's device ids (com.didi.sdk.security): a random install id kept in
// the app's preferences, and the platform's ANDROID_ID as device id.
package com.didi.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class SecurityUtil {

    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        getUUID();
    }

    /** The install id, made on the first call. */
    public static synchronized String getUUID() {
        if (sContext == null) {
            return "";
        }
        SharedPreferences prefs = sContext.getSharedPreferences("security_util", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getDeviceId() {
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
