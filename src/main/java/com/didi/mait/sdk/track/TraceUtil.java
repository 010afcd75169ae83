/*
 * Reports SDK lifecycle events to two sinks: the per-app Tracker registered in EventTracker, then
 * OmegaSDK. Each method builds a new argument map keyed by the KEY_ constants and passes the same
 * map instance to both calls, so any change the first sink makes to it is visible to the second.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class TraceUtil {

    /**
     * Event names are the prefix plus a stage suffix; "tech_mait_sdk_relaunch" appears only in
     * this class.
     */
    public static final String EVENT_NAME_PREFIX = "tech_mait_sdk";

    public static final String EVENT_NAME_INIT = EVENT_NAME_PREFIX + "_init";
    public static final String EVENT_NAME_LOAD = EVENT_NAME_PREFIX + "_load";
    public static final String EVENT_NAME_LOCAL_INSTALL = EVENT_NAME_PREFIX + "_local_install";
    public static final String EVENT_NAME_REMOTE_INSTALL =
            EVENT_NAME_PREFIX + "_remote_install";
    public static final String EVENT_NAME_RELAUNCH = EVENT_NAME_PREFIX + "_relaunch";

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_URL = "url";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_ENV = "env";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ASSETS_DIR = "assets_dir";
    public static final String KEY_IS_MANDATORY = "is_mandatory";
    public static final String KEY_IS_SUCCEED = "is_succeed";
    public static final String KEY_IS_LAST_APP_CRASH = "is_last_app_crash";
    public static final String KEY_OLD_CONFIG = "old_config";
    public static final String KEY_CUR_CONFIG = "cur_config";
    public static final String KEY_TIME_COST = "time_cost";

    public static void traceInit(String appId, String appVersion, boolean isCrash) {
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_APP_ID, appId);
        args.put(KEY_APP_VERSION, appVersion);
        args.put(KEY_IS_LAST_APP_CRASH, isCrash);
        EventTracker.trackEvent(appId, EVENT_NAME_INIT, args);
        OmegaSDK.trackEvent(EVENT_NAME_INIT, args);
    }

    public static void traceLocalInstall(String appId, String assetsDir, boolean isCrash, BundleConfig oldConfig, BundleConfig newConfig, int errorCode, long timeCost) {
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_APP_ID, appId);
        args.put(KEY_ASSETS_DIR, assetsDir);
        args.put(KEY_IS_LAST_APP_CRASH, isCrash);
        args.put(KEY_ERROR_CODE, errorCode);
        // Configs are stored as their String.valueOf text, so a null config becomes "null". The
        // current config falls back to the old one when the new one is null; for example, old A
        // with new null reports A for both keys.
        args.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        args.put(KEY_CUR_CONFIG, String.valueOf(newConfig != null ? newConfig : oldConfig));
        args.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_LOCAL_INSTALL, args);
        OmegaSDK.trackEvent(EVENT_NAME_LOCAL_INSTALL, args);
    }

    public static void traceRemoteInstall(String appId, String appVersion, BundleConfig oldConfig, BundleConfig newConfig, int env, int errorCode, long timeCost) {
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_APP_ID, appId);
        args.put(KEY_APP_VERSION, appVersion);
        // env and errorCode are stored as boxed integers, not strings.
        args.put(KEY_ENV, env);
        args.put(KEY_ERROR_CODE, errorCode);
        args.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        args.put(KEY_CUR_CONFIG, String.valueOf(newConfig != null ? newConfig : oldConfig));
        // is_mandatory is false when there is no new config.
        args.put(KEY_IS_MANDATORY, newConfig != null ? newConfig.isMandatory : false);
        args.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_REMOTE_INSTALL, args);
        OmegaSDK.trackEvent(EVENT_NAME_REMOTE_INSTALL, args);
    }

    public static void traceLoad(String appId, String url, boolean isCrash, boolean isSucceed, long timeCost) {
        // A load with a null or empty URL produces no event in either sink.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_APP_ID, appId);
        args.put(KEY_URL, url);
        args.put(KEY_IS_LAST_APP_CRASH, isCrash);
        args.put(KEY_IS_SUCCEED, isSucceed);
        args.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_LOAD, args);
        OmegaSDK.trackEvent(EVENT_NAME_LOAD, args);
    }

    public static void traceRelaunch(String appId) {
        // Relaunch events carry only the app id.
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_APP_ID, appId);
        EventTracker.trackEvent(appId, EVENT_NAME_RELAUNCH, args);
        OmegaSDK.trackEvent(EVENT_NAME_RELAUNCH, args);
    }
}
