/*
 * Stand-in for the security SDK's device/app info collector: answers from the Android APIs of
 * the device (package manager, Build, locale, connectivity) instead of the native collector.
 */
package com.didichuxing.security.safecollector;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class WsgSecInfo {

    private static Context sContext;

    private WsgSecInfo() {
    }

    public static void init(Context context) {
        sContext = context == null ? null
                : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private static Context ctx(Context context) {
        if (context != null && sContext == null) {
            init(context);
        }
        if (context == null && sContext == null) {
            // like the collector, fall back to the process's application
            try {
                init((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return context != null ? context : sContext;
    }

    private static PackageInfo packageInfo(Context context) {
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

    public static String packageName() {
        return packageName(null);
    }

    public static String packageName(Context context) {
        Context c = ctx(context);
        return c == null ? "" : c.getPackageName();
    }

    public static String appName() {
        Context c = ctx(null);
        if (c == null) {
            return "";
        }
        CharSequence label = c.getApplicationInfo().loadLabel(c.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String appVersionName() {
        return appVersionName(null);
    }

    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int appVersionCode() {
        return appVersionCode(null);
    }

    @SuppressWarnings("deprecation")
    public static int appVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String brand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String brand(Context context) {
        return brand();
    }

    public static String model() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String model(Context context) {
        return model();
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String osVersion(Context context) {
        return osVersion();
    }

    public static String osType(Context context) {
        return "2";
    }

    public static String cpu() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String cpuSerialNo() {
        return "";
    }

    public static String cpuSerialNo(Context context) {
        return "";
    }

    /** The device's Android id. */
    public static String customId() {
        return customId(null);
    }

    public static String customId(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return "";
        }
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String locale(Context context) {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "-" + locale.getCountry());
    }

    public static long phoneTimeLong(Context context) {
        return System.currentTimeMillis();
    }

    public static boolean isDebug() {
        return isDebugBoolean(null);
    }

    public static boolean isDebugBoolean(Context context) {
        Context c = ctx(context);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isBackgroundBoolean(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static String networkType() {
        return networkType(null);
    }

    @SuppressWarnings("MissingPermission")
    public static String networkType(Context context) {
        Context c = ctx(context);
        ConnectivityManager cm = c == null ? null
                : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "4G";
    }

    public static String networkOperator(Context context) {
        Context c = ctx(context);
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static String localIp(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no address
        }
        return "";
    }
}
