/*
 * Stand-in for the security SDK's device/app info collector: answers from the Android context and
 * the JVM (package, version, build fields, locale); nothing is collected or sent anywhere.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

public final class WsgSecInfo {

    private static Context sContext;

    private WsgSecInfo() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static Context ctx(Context context) {
        if (context != null && sContext == null) {
            init(context);
        }
        return context != null ? context : sContext;
    }

    private static PackageInfo info(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String packageName(Context context) {
        Context c = ctx(context);
        return c == null ? "" : c.getPackageName();
    }

    public static String appName(Context context) {
        Context c = ctx(context);
        return c == null ? "" : String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    public static String appName() {
        return appName(null);
    }

    public static String appVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String appVersionName() {
        return appVersionName(null);
    }

    public static int appVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static int appVersionCode() {
        return appVersionCode(null);
    }

    public static boolean isDebugBoolean(Context context) {
        Context c = ctx(context);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebugBoolean(context);
    }

    public static boolean isDebug() {
        return isDebugBoolean(null);
    }

    public static boolean isBackgroundBoolean(Context context) {
        return false;
    }

    public static String brand(Context context) {
        return Build.BRAND;
    }

    public static String brand() {
        return Build.BRAND;
    }

    public static String model(Context context) {
        return Build.MODEL;
    }

    public static String model() {
        return Build.MODEL;
    }

    public static String cpu(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String cpu() {
        return cpu(null);
    }

    public static String cpuSerialNo(Context context) {
        return "";
    }

    public static String cpuSerialNo() {
        return "";
    }

    public static String customId(Context context) {
        return "";
    }

    public static String customId() {
        return "";
    }

    public static String osType(Context context) {
        return "2";
    }

    public static String osType() {
        return "2";
    }

    public static String osVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String locale(Context context) {
        return Locale.getDefault().toString();
    }

    public static String locale() {
        return locale(null);
    }

    public static String localIp(Context context) {
        return "127.0.0.1";
    }

    public static String networkType(Context context) {
        return "WIFI";
    }

    public static String networkType() {
        return "WIFI";
    }

    public static String networkOperator(Context context) {
        return "";
    }

    public static long phoneTimeLong(Context context) {
        return System.currentTimeMillis();
    }

    public static long phoneTimeLong() {
        return System.currentTimeMillis();
    }
}
