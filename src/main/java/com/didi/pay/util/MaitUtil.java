/*
 * Installs Mait JS bundles from assets, with versions chosen per app package. initMaitVersion
 * fills the mutable VERSION_* fields from the constants according to the package name. installl
 * re-runs it, builds a Mait.ExtConfig whose callbacks only log, picks an environment and calls
 * Mait.install. Callers pass versions read from these fields, so initMaitVersion must run before
 * those arguments are evaluated.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class MaitUtil {

    public static final String APPID_TRAVEL = "463581";
    public static final String APPID_NETCAR = "637415";
    public static final String APPID_GENERAL = "591836";
    public static final String APPID_PREPAY = "613895";

    public static final String VERSION_TRAVEL_MAIT_PSNGER = "1.4.0";
    public static final String VERSION_NETCAR_MAIT_PSNGER = "1.4.0";
    public static final String VERSION_GENERAL_MAIT_PSNGER = "1.4.0";
    public static final String VERSION_PREPAY_MAIT_PSNGER = "1.4.0";

    public static final String VERSION_GENERAL_MAIT_OTHER = "0.0.6";
    public static final String VERSION_PREPAY_MAIT_OTHER = "0.0.6";

    public static final String ASSETS_DIR_TRAVEL = "JsBundles.cashier/travel";
    public static final String ASSETS_DIR_NETCAR = "JsBundles.cashier/netcar";
    public static final String ASSETS_DIR_GENERAL = "JsBundles.cashier/general";
    public static final String ASSETS_DIR_PREPAY = "JsBundles.cashier/prepay";

    /**
     * These stay null until initMaitVersion runs. Outside the passenger package compared there,
     * VERSION_TRAVEL and VERSION_NETCAR are never assigned and stay null.
     */
    public static String VERSION_GENERAL;
    public static String VERSION_TRAVEL;
    public static String VERSION_NETCAR;
    public static String VERSION_PREPAY;

    /**
     * Uses the version argument as given; the initMaitVersion call here only refreshes the fields
     * for later readers.
     */
    public static void installl(Context context, String appId, String version, String assetsDir) {
        initMaitVersion(context);
        Mait.ExtConfig config = new Mait.ExtConfig.Builder()
                .setInstallCallback(new InstallCallback() {
                    @Override
                    public void onLocalInstallResult(int code, BundleConfig bundleConfig) {
                        PayLogUtils.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onLocalInstallResult i: " + code + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }
                    @Override
                    public void onRemoteInstallResult(int code, BundleConfig bundleConfig) {
                        PayLogUtils.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onRemoteInstallResult i: " + code + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }
                })
                .setEventTracker(new EventTracker.Tracker() {
                    @Override
                    public void onEvent(String eventName, Map<String, Object> map) {
                        PayLogUtils.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onEvent s: " + eventName + ", map: " + (map == null ? "" : map.toString()));
                    }
                })
                .setCrashDetectStrategy(new ICrashDetectStrategy() {
                    // Always answers that there was no previous crash, so Mait is never told of
                    // one.
                    @Override
                    public boolean isLastCrashed() {
                        return false;
                    }
                });
        // Environment 2 is used only when WsgSecInfo reports a debug build and the
        // sp_key_mait_test preference is true. Every other case, including any build where
        // isDebugBoolean is false, uses 1.
        int env = WsgSecInfo.isDebugBoolean(context) && PaySharedPreferencesUtil.getBoolean(context, "sp_key_mait_test", false) ? 2 : 1;
        Mait.install(context, appId, version, assetsDir, config.setEnv(env).builder());
    }

    public static void initMaitVersion(Context context){
        // Example: in the passenger package all four fields become 1.4.0. In any other package
        // only general and prepay are set, to 0.0.6.
        if (!"com.sdu.didi.psnger".equals(WsgSecInfo.packageName(context))){
            VERSION_GENERAL = VERSION_GENERAL_MAIT_OTHER;
            VERSION_PREPAY = VERSION_PREPAY_MAIT_OTHER;
        } else {
            VERSION_TRAVEL = VERSION_TRAVEL_MAIT_PSNGER;
            VERSION_NETCAR = VERSION_NETCAR_MAIT_PSNGER;
            VERSION_GENERAL = VERSION_GENERAL_MAIT_PSNGER;
            VERSION_PREPAY = VERSION_PREPAY_MAIT_PSNGER;
        }

    }
}
