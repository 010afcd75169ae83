/*
 * Sends "market:" URLs to an app store. needToGooglePlay spots such URLs, and toGooglePlay opens
 * one with an ACTION_VIEW intent. When the Play Store package is installed, the intent targets a
 * fixed Play Store activity; otherwise the system resolves it as an implicit intent.
 * isAppInstalled checks for a package by asking the PackageManager for its info.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GoogleUtils {
    private static final String TAG = "UpgradeSDK_GoogleUtils";
    //Google
    private static final String GOOGLE_PLAY_LAUNCHER_ACTIVITY = "com.android.vending.AssetBrowserActivity";
    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    public static boolean needToGooglePlay(String url) {
        // The prefix check is case-sensitive, so "MARKET:x" returns false.
        return !TextUtils.isEmpty(url) && url.startsWith("market:");
    }

    public static void toGooglePlay(Context context, String origUrl, boolean isApk) {
        if (context == null || TextUtils.isEmpty(origUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        origUrl = origUrl.trim();
        // The intent names an explicit component only when Play Store exists; otherwise any
        // handler of the URI may open it.
        if (isAppInstalled(context, GOOGLE_PLAY_PACKAGE_NAME)) {
            intent.setClassName(GOOGLE_PLAY_PACKAGE_NAME, GOOGLE_PLAY_LAUNCHER_ACTIVITY);
            intent.setData(Uri.parse(origUrl));
            // NEW_TASK is added only when isApk is true; in the other case the flags are left
            // unset.
            if (isApk) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(origUrl));
            if (isApk) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // Launch failures are only logged, and the caller gets no signal that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any exception, such as a not-found package, falls through to a null result, so the
            // method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    0x100);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
