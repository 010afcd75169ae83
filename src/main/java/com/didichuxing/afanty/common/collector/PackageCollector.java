/*
 * Caches package and device details from WsgSecInfo in static fields. Each getter queries on first
 * use and reuses the value after that. A String is fetched again while it is null or empty, and
 * the version code while it is zero. So an empty or zero answer is requested again on every call.
 */
package com.didichuxing.afanty.common.collector;

import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

/** 应用包名信息 */
public class PackageCollector {

    private static String packageName;
    private static String versionName;
    private static int versionCode;
    private static String osVersion;
    private static String model;
    private static String brand;

    public static String getPkgName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = WsgSecInfo.packageName();
        }
        return packageName;
    }

    public static String getVN() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = WsgSecInfo.appVersionName();
        }

        return versionName;
    }

    public static int getVC() {
        // Zero marks the code as not yet fetched, so a real code of 0 is never cached.
        if (versionCode == 0) {
            versionCode = WsgSecInfo.appVersionCode();
        }

        return versionCode;
    }

    public static String getOSVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = WsgSecInfo.osVersion();
        }

        return osVersion;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = WsgSecInfo.model();
        }

        return model;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = WsgSecInfo.brand();
        }

        return brand;
    }
}
