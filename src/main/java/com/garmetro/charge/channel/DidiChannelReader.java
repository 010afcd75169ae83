/*
 * Reads the channel name from the app's own manifest meta-data. A null context, a missing or empty
 * "CHANNEL" entry, or any lookup failure all give the caller's default instead.
 */
package com.garmetro.charge.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel written into the APK at packaging time: the application's "CHANNEL"
 * meta-data, or the default.
 */
public class DidiChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        if (context == null) {
            return defaultChannel;
        }
        try {
            // The GET_META_DATA flag is required here, because without it info.metaData is null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Manifest meta-data values can be numbers as well as strings. String.valueOf
                // turns, for example, an Integer 42 into "42".
                Object channel = info.metaData.get("CHANNEL");
                if (channel != null && !String.valueOf(channel).isEmpty()) {
                    return String.valueOf(channel);
                }
            }
        } catch (Exception ignored) {
        }
        return defaultChannel;
    }
}
