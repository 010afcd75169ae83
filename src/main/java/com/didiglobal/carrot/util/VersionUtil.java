/*
 * Builds a user-agent of the form package/appVersion Rabbit/x Carrot/y. The package name is
 * fetched and cached once non-empty, and an empty fetch is retried on the next call.
 */
package com.didiglobal.carrot.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class VersionUtil {
    static String carrotVersion = "1.3.3";
    static String rabbitVersion = "";
    static String pkg = "";

    public static String getUserAgent(Context context) {
        return pkg(context) + "/" + WsgSecInfo.appVersionName(context) + " Rabbit/" + getRabbitVersion() + " Carrot/" + carrotVersion;
    }

    public static String getCarrotVersion() {
        return carrotVersion;
    }

    /**
     * rabbitVersion is filled on the first read and then returned as is.
     */
    public static String getRabbitVersion() {
        if (TextUtils.isEmpty(rabbitVersion)) {
            try {
                rabbitVersion = "1.2.6.3";
            } catch (Throwable throwable) {
                rabbitVersion = "";
            }
        }
        return rabbitVersion;
    }

    private static String pkg(Context context) {
        if (TextUtils.isEmpty(pkg)) {
            pkg = WsgSecInfo.packageName(context);
        }
        return pkg;
    }
}
