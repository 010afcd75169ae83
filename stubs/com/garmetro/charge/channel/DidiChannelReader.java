// Stand-in for the channel-packaging reader (which reads the distribution channel written into the
// APK at packaging time): reads the "CHANNEL" meta-data of the application, or gives the default.
package com.garmetro.charge.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DidiChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        if (context == null) {
            return defaultChannel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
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
