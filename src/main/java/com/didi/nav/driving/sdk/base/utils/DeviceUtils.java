/*
 * Static wrappers that pass each request for package name, version code, version name or device
 * model to WsgSecInfo. Each value has a no-argument form, and all but the model also have a
 * Context form. Nothing is cached here, so every call reaches WsgSecInfo again.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtils {
    public static String getPackageName() {
        return WsgSecInfo.packageName();
    }

    public static String getPackageName(Context context) {
        return WsgSecInfo.packageName(context);
    }

    public static int getVersionCode() {
        return WsgSecInfo.appVersionCode();
    }

    public static int getVersionCode(Context context) {
        return WsgSecInfo.appVersionCode(context);
    }

    public static String getVersionName() {
        return WsgSecInfo.appVersionName();
    }

    public static String getVersionName(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    public static String getModel(){
        return WsgSecInfo.model();
    }
}
