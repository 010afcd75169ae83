/*
 * Two static device helpers: one returns the app's package name through WsgSecInfo, or an empty
 * string for a null context, and one reports whether the package cmb.pb is installed.
 */
package com.didi.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtil {

    public static String getPackageName(Context context) {
        if (context != null) {
            return WsgSecInfo.packageName(context);
        }
        return "";
    }

    public static boolean isCMBAppInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when that package is absent, which
            // leaves packageInfo null and so yields false.
            packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

}
