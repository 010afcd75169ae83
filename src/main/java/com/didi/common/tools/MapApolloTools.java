/*
 * Chooses which map vendor a host app should use, and reads several feature toggles from the
 * Apollo SDK. getMapTypeFromToggle gets the host's package name through WsgSecInfo. It then maps
 * known package names to a fixed MapVendor or to an Apollo toggle result, and otherwise falls back
 * to the caller's choice. The other methods read toggles without keeping state: two return a
 * toggle's allow flag, getNaviFeature returns an experiment parameter, and getNaviBroadCastFeature
 * returns a constant. Every member is static and reads only constants, so the methods may be
 * called in any order.
 */
package com.didi.common.tools;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class MapApolloTools {
    private static final String APOLLO_SOFA_DRIVER_NAME = "sofa_driver_didi_map";
    private static final String MAPTYPE_DIDI = "didi";
    private static final String MAPTYPE_TENCENT = "tencent";
    private static final String APOLLO_SUB_KEY_MAPTYPE ="map_type";
    private static final String APOLLO_FEATURE_NAME = "didimap_android_map_type_toggle";
    private static final String APOLLO_NEW_FEATURE_NAME = "didimap_android_new_map_type_toggle";
    private static final String APOLLO_HWI_PASSENGER_MAP_TYPE_TOGGLE_NAME = "didimap_android_passenger_maptype_toggle";
    private static final String APOLLO_HWI_PASSENGER_NEW_MAP_TYPE_TOGGLE_NAME =
            "didimap_android_psger_new_maptype_toggle";
    private static final String APPLLO_HWI_NAVI_FEATURE_NAME = "didimap_android_hwi_navi_feature_toggle";
    private static final String APPLLO_HWI_NAVI_SUB_KEY = "NAVI_FEATURE";
    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";
    private static final String PACKAGE_NAME_SHARETRACK = "com.didi.sharetrack";
    private static final String PACKAGE_NAME_DRIVER = "com.sdu.didi.gsui";
    private static final String PACKAGE_NAME_DRIVER_AU = "com.didiglobal.driver.au";
    private static final String PACKAGE_NAME_PASSENGER = "com.sdu.didi.psnger";
    private static final String PACKAGE_NAME_DRIVER_TAIWAN = "com.sdu.didi.gsui.tw";
    private static final String BRAZIL_PACKAGE_NAME_DRIVER = "com.app99.driver";
    private static final String BRAZIL_PACKAGE_NAME_PASSENGER = "com.app99.pax";
    private static final String PACKAGE_NAME_DEMO = "com.didichuxing.map.maprouter.demo";
    private static final String PACKAGE_NAME_DEMO_GLOBAL = "com.didichuxing.map.maprouter.demo.global";
    private static final String PACKAGE_NAME_DEMO_TAIWAN = "com.didichuxing.map.maprouter.demo.tw";
    private static final String PACKAGE_NAME_DRIVER_JP = "com.sdu.didi.gsui.jp";
    private static final String PACKAGE_NAME_DRIVER_GLOBAL = "com.didiglobal.driver";
    private static final String PACKAGE_NAME_DRIVER_HK = "com.sdu.didi.gsui.hk";
    private static final String PACKAGE_NAME_DEMO_JP = "com.didichuxing.map.maprouter.demo.jp";
    private static final String PACKAGE_NAME_DRIVER_GLOBAL_KEY = "didiglobal";
    private static final String PACKAGE_NAME_DEMO_HK = "com.didichuxing.map.maprouter.demo.hk";
    private static final String PACKAGE_NAME_SOFA_DRIVER = "com.didichuxing.provider";
    private static final String HAWAII_SHOW_GOOGLE_TILE_TOGGLE = "hawaii_show_google_tile_toggle";

    /**
     * Branches are tested top to bottom and the first match wins, so the exact package names are
     * checked before the substring test on PACKAGE_NAME_DRIVER_GLOBAL_KEY. For example, a package
     * name that contains that key but matches no earlier constant still gets GOOGLE. The caller's
     * mapTypeFromInterface matters only on the passenger branch, or when no branch returns.
     */
    public static MapVendor getMapTypeFromToggle(MapVendor mapTypeFromInterface, Context context) {
        // Starts empty so that a null context or a null application context matches none of the
        // package constants and goes straight to the final fallback.
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }
        // For the package in PACKAGE_NAME_PASSENGER, GOOGLE is kept when the caller asked for it,
        // and DMAP_ONLY or any other value, including null, yields DIDI.
        if (packageName.equals(PACKAGE_NAME_PASSENGER)) {
            if(mapTypeFromInterface == MapVendor.GOOGLE) {
                return MapVendor.GOOGLE;
            } else if (mapTypeFromInterface == MapVendor.DMAP_ONLY) {
                return MapVendor.DIDI;
            }
            return MapVendor.DIDI;
        } else if(packageName.equals(PACKAGE_NAME_DRIVER)){
            // For PACKAGE_NAME_DRIVER the caller's value is ignored: the APOLLO_NEW_FEATURE_NAME
            // toggle alone gives TENCENT when allowed and DIDI otherwise.
            IToggle apollo = Apollo.getToggle(APOLLO_NEW_FEATURE_NAME);
            if (apollo.allow()) {
                return MapVendor.TENCENT;
            }
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_SOFA_DRIVER.equals(packageName)) {
            // When this toggle is off the branch does not return, so control drops to the final
            // fallback and the caller's vendor (or DIDI for null) is used.
            IToggle toggle = Apollo.getToggle(APOLLO_SOFA_DRIVER_NAME);
            if (toggle.allow()) {
                return MapVendor.DIDI;
            }

        } else if (BRAZIL_PACKAGE_NAME_PASSENGER.equals(packageName)) {
            //巴西乘客端
            return MapVendor.GOOGLE;
        } else if (BRAZIL_PACKAGE_NAME_DRIVER.equals(packageName)) {
            //巴西司机端
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_TAIWAN.equals(packageName)) {
            //台湾司机端
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO.equals(packageName)) {
            //demo
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DRIVER_JP.equals(packageName)) {
            //日本司机端
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_HK.equals(packageName)) {
            //香港司机端
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DEMO.equals(packageName)) {
            //demo
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DEMO_TAIWAN.equals(packageName)) {
            //demo 台湾
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_JP.equals(packageName)) {
            //demo 日本
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_HK.equals(packageName)) {
            //demo 香港
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DRIVER_GLOBAL.equals(packageName)) {
            //全球司机端包名
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_GLOBAL.equals(packageName)) {
            //全球demo包名
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_AU.equals(packageName)) {
            //澳洲司机端
            return MapVendor.GOOGLE;
        } else if (packageName.contains(PACKAGE_NAME_DRIVER_GLOBAL_KEY)) {
            //全球包名
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_SHARETRACK.equals(packageName)) {
            //sharetrack包名
            return MapVendor.DIDI;
        }
        // Reached for unlisted packages and for PACKAGE_NAME_SOFA_DRIVER with its toggle off. For
        // example, a null mapTypeFromInterface with an empty package name yields DIDI.
        return null == mapTypeFromInterface ? MapVendor.DIDI : mapTypeFromInterface;//如果是null返回didi
    }

    /**
     * Reads the APOLLO_FEATURE_NAME toggle on each call, since this class caches no result.
     */
    public static boolean isApolloToggleOpen() {
        IToggle apollo = Apollo.getToggle(APOLLO_FEATURE_NAME);
        return apollo.allow();
    }

    /**
     * Returns an empty string when the toggle is off. Otherwise it returns the experiment
     * parameter under APPLLO_HWI_NAVI_SUB_KEY, which also defaults to an empty string when absent.
     */
    public static String getNaviFeature() {
        IToggle apollo = Apollo.getToggle(APPLLO_HWI_NAVI_FEATURE_NAME);
        String featureValue = "";
        if (apollo.allow()) {

            IExperiment experiment = apollo.getExperiment();
            featureValue = experiment.getParam(APPLLO_HWI_NAVI_SUB_KEY, "");
        }
        return featureValue;
    }


    /**
     * Only the PACKAGE_NAME_PASSENGER package can turn this on; a null context or any other
     * package returns false without consulting Apollo.
     */
    public static boolean isHaWaiiShowGoogleTileOpen(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }
        if (packageName.equals(PACKAGE_NAME_PASSENGER)) {
            // Uses the getToggle overload with a second argument of true, unlike the other toggle
            // reads in this class.
            IToggle apollo = Apollo.getToggle(HAWAII_SHOW_GOOGLE_TILE_TOGGLE, true);
            return apollo.allow();
        }
        return false;
    }

    /**
     * Reads no toggle; the result is always true.
     */
    public static boolean getNaviBroadCastFeature() {
        //默认打开
        return true;
    }
}
