/*
 * Builds the list of navigation apps a user can pick from, and holds helpers for package checks,
 * version comparison and click debouncing. getInstalledThirdNav asks the PackageManager which
 * activities handle a geo VIEW intent and always puts the built-in entry first. It then adds each
 * known package that appears in that result and also passes its install and version check,
 * replacing its icon with a bundled drawable. Version gates read versionName from PackageInfo and
 * compare it with compareVersion. isFastDoubleClick keeps its last-click time in a static field
 * shared by all callers.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapSettingNavUtils {

    public static List<MapSettingAppInfo> getInstalledThirdNav(Context context) {
        List<MapSettingAppInfo> resultNavApps = new ArrayList<MapSettingAppInfo>();
        // The coordinates only serve to build a geo URI; any app with a default-category activity
        // that answers it is a candidate.
        Uri uri = Uri.parse("geo:" + "q=" + "39.94447" + "," + "116.274628");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getApplicationContext().getPackageManager();

        // Queried once and reused for every package lookup below.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The built-in entry is added before any third-party app, so it is always at index 0; the
        // order of the additions below sets the display order.
        addLocalNav(context, resultNavApps);
        MapSettingAppInfo gdMap = getMap(pm, "com.autonavi.minimap", resolveInfoList);
        if (gdMap != null && !TextUtils.isEmpty(gdMap.pkgName) && isInstallGdMap(context)) {
            gdMap.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            resultNavApps.add(gdMap);
        }

        MapSettingAppInfo bdMap = getMap(pm, "com.baidu.BaiduMap", resolveInfoList);
        if (bdMap != null && !TextUtils.isEmpty(bdMap.pkgName) && isInstallBdMap(context)) {
            bdMap.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            resultNavApps.add(bdMap);
        }
        // 高德导航
        gdMap = getMap(pm, "com.autonavi.xmgd.navigator", resolveInfoList);
        if (gdMap != null && !TextUtils.isEmpty(gdMap.pkgName) && isInstallGdNav(context)) {
            gdMap.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            resultNavApps.add(gdMap);
        }
        // 百度导航
        bdMap = getMap(pm, "com.baidu.navi", resolveInfoList);
        // Only installation is checked here, with no minimum version.
        if (bdMap != null && !TextUtils.isEmpty(bdMap.pkgName) && isInstalledApp(context, "com.baidu.navi")) {
            bdMap.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            resultNavApps.add(bdMap);
        }
        // 香港地区支持Google地图导航
        if (Utils.isHongkong(context)) {
            MapSettingAppInfo googleMap = getMap(pm, "com.google.android.apps.maps", resolveInfoList);
            if (googleMap != null && !TextUtils.isEmpty(googleMap.pkgName)
                    && isInstalledApp(context, "com.google.android.apps.maps")) {
                Locale locale = context.getResources().getConfiguration().locale;
                googleMap.appIcon = context.getResources().getDrawable(R.drawable.map_google_icon);
                // A locale string without "zh", such as en_US, gets the fixed label Google; zh_CN
                // or zh_HK gets the localized string resource.
                if (!locale.toString().contains("zh")) {
                    googleMap.appLabel = "Google";
                } else {
                    googleMap.appLabel = context.getResources().getString(R.string.map_setting_navigation_google);
                }
                resultNavApps.add(googleMap);
            }

        }
        return resultNavApps;
    }

    /**
     * The built-in entry uses the package name "local", so isContainMap and getContainThirdNav can
     * match it like a real package.
     */
    private static void addLocalNav(Context context, List<MapSettingAppInfo> resultNavApps) {
        MapSettingAppInfo tmp = new MapSettingAppInfo();

        tmp.appLabel = context.getResources().getString(R.string.map_setting_navigation_build_in);
        tmp.appIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.map_didi_icon);
        tmp.pkgName = "local";
        resultNavApps.add(tmp);
    }

    /**
     * Linear scan of the resolve results that skips null entries and empty package names, matches
     * case-insensitively and returns the first hit, or null when none matches.
     */
    private static MapSettingAppInfo getMap(PackageManager pm, String pkgName, List<ResolveInfo> resolveInfoList) {

        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo == null || resolveInfo.activityInfo == null) {
                continue;
            }
            String pkgName2 = resolveInfo.activityInfo.packageName;
            if (TextUtils.isEmpty(pkgName2)) {
                continue;
            }
            if (pkgName2.equalsIgnoreCase(pkgName)) {
                String appLabel = (String) resolveInfo.loadLabel(pm);
                String activityName = resolveInfo.activityInfo.name;
                MapSettingAppInfo tmp = new MapSettingAppInfo();

                tmp.appLabel = appLabel;
                tmp.pkgName = pkgName2;
                tmp.appIcon = resolveInfo.loadIcon(pm);
                tmp.activityName = activityName;

                return tmp;
            }
        }
        return null;
    }

    /**
     * True only when the package is installed and its versionName is at least 4.3. For example,
     * 4.2.9 fails because 2 < 3 in the second part, while 10.0 passes because parts compare as
     * numbers.
     */
    public static boolean isInstallBdMap(Context context) {
        boolean isInstall = false;
        if (isInstalledApp(context, "com.baidu.BaiduMap")) {
            String version = getAppVersionName(context, "com.baidu.BaiduMap");
            if (!TextUtils.isEmpty(version) && compareVersion(version, "4.3") >= 0) {
                isInstall = true;
            }
        }
        return isInstall;
    }

    public static boolean isInstallGdNav(Context context) {
        boolean isInstall = false;
        if (isInstalledApp(context, "com.autonavi.xmgd.navigator")) {
            String version = getAppVersionName(context, "com.autonavi.xmgd.navigator");
            if (!TextUtils.isEmpty(version) && compareVersion(version, "9.1") >= 0) {
                isInstall = true;
            }
        }
        return isInstall;
    }

    public static boolean isInstallGdMap(Context context) {
        boolean isInstall = false;
        if (isInstalledApp(context, "com.autonavi.minimap")) {
            String version = getAppVersionName(context, "com.autonavi.minimap");
            if (!TextUtils.isEmpty(version) && compareVersion(version, "4.1.3") >= 0) {
                isInstall = true;
            }
        }
        return isInstall;
    }

    /**
     * Returns an empty string both when the package is missing (the exception is caught) and when
     * it has no versionName, so the callers' isEmpty check rejects both cases.
     */
    private static String getAppVersionName(Context context, String pkgName) {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
            appVersionName = packageInfo.versionName;
            if (TextUtils.isEmpty(appVersionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    /**
     * Splits each version at runs of non-alphanumeric characters and compares part by part,
     * numerically where possible. When every shared part is equal, the one with fewer parts is
     * smaller: 4.3 against 4.3.1 gives -1. A null version sorts before any string.
     */
    private static int compareVersion(String v1, String v2) {
        // null
        if (v1 == null && v2 == null) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }

        String[] s1 = v1.split("[^a-zA-Z0-9]+");
        String[] s2 = v2.split("[^a-zA-Z0-9]+");

        int len = Math.min(s1.length, s2.length);
        // The loop runs up to len inclusive, so the index equal to the shorter length reaches the
        // end-of-parts checks.
        for (int i = 0; i <= len; ++i) {

            if (i == s1.length) {
                return (i == s2.length) ? 0 : -1;
            }
            if (i == s2.length) {
                return 1;
            }

            // MAX_VALUE marks a part that is not a plain integer, such as "beta"; two such parts
            // then fall through to string comparison.
            int c1 = Integer.MAX_VALUE;
            int c2 = Integer.MAX_VALUE;
            try {
                c1 = Integer.parseInt(s1[i]);
            } catch (Exception e) {
            }
            try {
                c2 = Integer.parseInt(s2[i]);
            } catch (Exception e) {

            }

            if (c1 != c2) {
                return c1 - c2;
            }

            int cmpResult = s1[i].compareTo(s2[i]);
            if (cmpResult != 0) {
                return cmpResult;
            }
        }

        return 0;
    }

    /**
     * Takes a comma-separated list and returns true as soon as any one package is found. A missing
     * package throws NameNotFoundException and the next one is tried; empty input or any other
     * exception gives false.
     */
    public static boolean isInstalledApp(Context context, String pkgNames) {
        if (TextUtils.isEmpty(pkgNames)) {
            return false;
        }
        try {
            String[] pkgNameArr = pkgNames.split(",");
            PackageManager pm = context.getApplicationContext().getPackageManager();
            for (String pkgName : pkgNameArr) {
                try {
                    PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isContainMap(List<MapSettingAppInfo> thirdNavs, String pkgName) {

        // Matches pkgName case-insensitively and skips null entries; a null or empty list gives
        // false.
        if (thirdNavs == null || thirdNavs.isEmpty()) {
            return false;
        }
        for (MapSettingAppInfo mapInfo : thirdNavs) {
            if (mapInfo != null && mapInfo.pkgName.equalsIgnoreCase(pkgName)) {
                return true;
            }
        }
        return false;
    }

    public static MapSettingAppInfo getContainThirdNav(List<MapSettingAppInfo> thirdNavs, String pkgName) {

        // Same match as isContainMap, but returns the first matching entry, or null.
        if (thirdNavs == null || thirdNavs.isEmpty()) {
            return null;
        }
        for (MapSettingAppInfo mapInfo : thirdNavs) {
            if (mapInfo != null && mapInfo.pkgName.equalsIgnoreCase(pkgName)) {
                return mapInfo;
            }
        }
        return null;
    }

    private static long lastClickTime = 0L;

    /**
     * A click less than 1000 ms after the last accepted click is reported as a double click and
     * does not move lastClickTime. So taps at t, t+600 and t+1100 give false, true, false, and a
     * zero or negative gap counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getLocalVersionName(Context context) {
        // Delegates to WsgSecInfo for the host app's own version name.
        return WsgSecInfo.appVersionName(context);
    }

}
