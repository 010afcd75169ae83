/*
 * Answers app and device questions from one stored context, so init must run first. Before that,
 * most lookups return empty text, 0 or "0". getNetworkType hands whatever is stored, even null, to
 * the network library. isAppInstalled uses the context it is given instead.
 */
package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.didichuxing.foundation.util.NetworkUtil;

/**
 * App and device facts, after {@link #init} with any context of the app.
 */
public final class SystemUtil {

    private static Context sContext;

    private SystemUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept so that a passed activity is not held past its life.
            // A context whose getApplicationContext is null is kept itself, and a null argument
            // leaves the earlier context in place.
            sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    /**
     * Callers check sContext before calling. Any failure of the lookup, not only an unknown
     * package, yields null.
     */
    private static PackageInfo packageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = sContext == null ? null : packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = sContext == null ? null : packageInfo();
        // versionCode is the deprecated int form of the version, and 0 stands for unknown.
        return info == null ? 0 : info.versionCode;
    }

    /** The channel of the build, from the application meta-data "CHANNEL"; "0" when none. */
    public static String getChannelId() {
        if (sContext == null) {
            return "0";
        }
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // A meta-data value may be a number or a string, and String.valueOf turns both into
            // text, so an integer 100 becomes "100".
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "0" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** No IMEI is read on current Android; the Android id stands in. */
    public static String getIMEI() {
        return getAndroidID();
    }

    public static String getIMEI(Context context) {
        // Stores the given context first, replacing the one from any earlier init.
        init(context);
        return getIMEI();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacSerialno() {
        return "";
    }

    public static String getCPUSerialno() {
        return "";
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getNetworkType() {
        return NetworkUtil.getNetworkTypeString(sContext);
    }

    public static int getScreenWidth() {
        // metrics() is looked up twice. The widths and heights come from the current resources'
        // display metrics in pixels.
        return metrics() == null ? 0 : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics() == null ? 0 : metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return sContext == null ? null : sContext.getResources().getDisplayMetrics();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // With flags 0 only basic package info is fetched. The answer depends only on whether
            // NameNotFoundException is thrown.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
