/*
 * Stand-in for the support library's device helper (package com.didi.support.device has no first-commit source): written from the app's callers.
 */
package com.didi.support.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity for reports: the platform's per-app Android id (apps can't read the IMEI).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
