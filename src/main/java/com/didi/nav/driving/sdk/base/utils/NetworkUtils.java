/*
 * Checks whether the active network has the Wi-Fi transport, using ConnectivityManager's
 * capabilities for that network; a null context, a missing service or missing capabilities all
 * give false.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Whether the device is on Wi-Fi (large downloads ask first when it is not). */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetwork needs API 23; a phone that is only on mobile data has no Wi-Fi
        // transport, so the result is false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
