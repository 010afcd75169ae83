/*
 * Builds event parameter maps for the SDK's bundle lifecycle stages. Each trace method gathers
 * attributes such as app id, native version, static config version, module id and version, and
 * status into a map. It serializes that map to JSON with Gson and stores the string under "attrs"
 * in a fresh base map that carries pn, ua, ot and the event name. The region getters return the
 * China constants whatever isUsEast holds.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MaitTraceUtil {
    // Golden
    private static final String GOLDEN_BASE_URL_CHINA = "https://tracker.example/golden/stat";
    private static final String GOLDEN_BASE_URL_US_EAST = "https://tracker.example/golden/stat";
    public static final String HEADER_REFERER_CHINA = "https://tracker.example";
    public static final String HEADER_REFERER_US_EAST = "https://tracker.example";
    public static final String PARAM_PN_CHINA = "mait_tracker";
    public static final String PARAM_PN_US_EAST = "mait_tracker";
    /**
     * Used where a status is derived rather than passed in, from whether a config or module is
     * non-null or from a success flag.
     */
    private static final int GOLDEN_CODE_SUCCEED = 0;
    private static final int GOLDEN_CODE_FAILED = -1;

    // Golden Param
    private static final String GOLDEN_EVENT_PARAM_PN = "pn";
    private static final String GOLDEN_EVENT_PARAM_UA = "ua";
    private static final String GOLDEN_EVENT_PARAM_OT = "ot";
    private static final String GOLDEN_EVENT_PARAM_E = "e";
    private static final String GOLDEN_EVENT_PARAM_URL = "url";
    private static final String GOLDEN_EVENT_PARAM_ATTRS = "attrs";

    // Attrs Param
    private static final String GOLDEN_ATTR_APP_ID = "app_id";
    private static final String GOLDEN_ATTR_NATIVE_VERSION = "native_version";
    private static final String GOLDEN_ATTR_STATIC_VERSION = "static_version";
    private static final String GOLDEN_ATTR_MODULES = "modules";
    private static final String GOLDEN_ATTR_STATUS = "status";
    private static final String GOLDEN_ATTR_MODULE_ID = "module_id";
    private static final String GOLDEN_ATTR_MODULE_VERSION = "module_version";

    // Golden EventName
    private static final String EVENT_NAME_PREFIX = "tech_mait_sdk";
    /**
     * Each name is the prefix plus a stage suffix, e.g. "tech_mait_sdk_init".
     */
    private static final String EVENT_NAME_INIT = EVENT_NAME_PREFIX + "_init";
    private static final String EVENT_NAME_LOAD = EVENT_NAME_PREFIX + "_load";
    private static final String EVENT_NAME_LOCAL_INSTALL = EVENT_NAME_PREFIX + "_local_install";
    private static final String EVENT_NAME_REMOTE_DOWNLOAD = EVENT_NAME_PREFIX + "_remote_download";
    private static final String EVENT_NAME_REMOTE_INSTALL = EVENT_NAME_PREFIX + "_remote_install";
    private static final String EVENT_NAME_CUR_CONFIG = EVENT_NAME_PREFIX + "_cur_config";
    private static final String EVENT_NAME_MODULE_INSTALL = EVENT_NAME_PREFIX + "_module_install";
    private static final String EVENT_NAME_MODULE_DOWNLOAD = EVENT_NAME_PREFIX + "_module_download";
    private static final String EVENT_NAME_MODULE_CANCEL_INSTALL = EVENT_NAME_PREFIX + "_module_cancel_install";

    /**
     * Returns an empty string when Gson throws, so a serialization problem leaves attrs empty
     * instead of breaking the calling trace method.
     */
    private static String toJson(Object object) {
        String jsonStr = "";
        try {
            jsonStr = new Gson().toJson(object);
        } catch (Exception e) {
            // ignore, Main Business Unrelated Exception
        }
        return jsonStr;
    }

    /**
     * isUsEast is not consulted here, nor in getParamPn or getBaseUrl; each returns its China
     * constant.
     */
    private static String getHeaderReferer(int isUsEast) {
        return HEADER_REFERER_CHINA;
    }

    private static String getParamPn(int isUsEast) {
        return PARAM_PN_CHINA;
    }

    private static String getBaseUrl(int isUsEast) {
        return GOLDEN_BASE_URL_CHINA;
    }

    /**
     * Fixed headers: a JSON content type plus the referer chosen by getHeaderReferer.
     */
    private static Map<String, String> getBaseHeaders(int isUsEast) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("referer", getHeaderReferer(isUsEast));
        return headers;
    }

    /**
     * Returns a new map on every call, so each trace method can add url or attrs without affecting
     * other events. ua carries Mait.UUID and ot is always "android".
     */
    private static Map<String, Object> getBaseParams(String eventName, int isUsEast) {
        Map<String, Object> params = new HashMap<>();
        params.put(GOLDEN_EVENT_PARAM_PN, getParamPn(isUsEast));
        params.put(GOLDEN_EVENT_PARAM_UA, Mait.UUID);
        params.put(GOLDEN_EVENT_PARAM_OT, "android");
        params.put(GOLDEN_EVENT_PARAM_E, eventName);
        return params;
    }

    /**
     * Joins modules as "id:version" with commas. For example, ids 3 and 7 with versions "1.0" and
     * "2.1" give "3:1.0,7:2.1". A null config or module list, or an empty list, gives "".
     */
    public static String buildModulesString(BundleConfig bundleConfig) {
        String modulesStr = "";
        if (bundleConfig != null && bundleConfig.modules != null) {
            for (BundleConfig.Module m : bundleConfig.modules) {
                modulesStr += m.id + ":" + m.version + ",";
            }
        }
        // Drops the trailing comma. The emptiness guard stops substring from being called on ""
        // with an end index of -1.
        if (!TextUtils.isEmpty(modulesStr)) {
            modulesStr = modulesStr.substring(0, modulesStr.length() -1);
        }
        return modulesStr;
    }

    /* Trace */

    public static void traceInit(String appId, String nativeVersion, int statusCode, int isUsEast) {
        // Records only app id and native version; statusCode is not placed in the attributes.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_INIT, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceLocalInstall(String appId,
                                         String nativeVersion,
                                         BundleConfig oldConfig,
                                         BundleConfig curConfig,
                                         int status,
                                         int statusCode,
                                         int isUsEast) {
        if (status == -100 || status == -101) {
            // 不上报这俩状态
            return;
        }
        // The current config takes precedence for the reported version. For example, old "5" with
        // a null current gives "5", a current of "6" gives "6", and both null gives "".
        if (curConfig != null) {
            oldConfig = curConfig;
        }
        String staticVersion = oldConfig != null ? oldConfig.version : "";
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, staticVersion);
        attrs.put(GOLDEN_ATTR_STATUS, status);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_LOCAL_INSTALL, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceRemoteDownload(String appId,
                                           String nativeVersion,
                                           BundleConfig newConfig,
                                           int status,
                                           int isUsEast) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        // A non-null new config counts as a successful download (status 0), and null as failed
        // (-1). A null config also yields an empty version and an empty modules string.
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, newConfig != null ? newConfig.version : "");
        attrs.put(GOLDEN_ATTR_MODULES, buildModulesString(newConfig));
        attrs.put(GOLDEN_ATTR_STATUS, newConfig != null ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_REMOTE_DOWNLOAD, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceRemoteInstall(String appId,
                                          String nativeVersion,
                                          BundleConfig oldConfig,
                                          BundleConfig curConfig,
                                          int status,
                                          int statusCode,
                                          int isUsEast) {
        if (status == -121) {
            // 不上报这状态
            return;
        }
        // Same precedence as traceLocalInstall. The modules string below is built from whichever
        // config was chosen here, not always the old one.
        if (curConfig != null) {
            oldConfig = curConfig;
        }
        String staticVersion = oldConfig != null ? oldConfig.version : "";
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, staticVersion);
        attrs.put(GOLDEN_ATTR_MODULES, buildModulesString(oldConfig));
        attrs.put(GOLDEN_ATTR_STATUS, status);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_REMOTE_INSTALL, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceCurConfig(String appId,
                                      String nativeVersion,
                                      BundleConfig curConfig,
                                      int statusCode,
                                      int isUsEast) {
        // Reports only the version of the config passed in, or "" when it is null.
        String staticVersion = curConfig != null ? curConfig.version : "";
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, staticVersion);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_CUR_CONFIG, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceLoad(String appId,
                                 String nativeVersion,
                                 BundleConfig curConfig,
                                 String url,
                                 BundleConfig.Module module,
                                 int status,
                                 int isUsEast) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, curConfig != null ? curConfig.version : "");
        // A missing module is reported as id 0L, empty version and status -1; a present module
        // sets status 0.
        attrs.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        attrs.put(GOLDEN_ATTR_STATUS, module != null ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED);
        String attrsStr = toJson(attrs);
        Map<String, Object> params = getBaseParams(EVENT_NAME_LOAD, isUsEast);
        // Unlike the other events, the URL goes into the top-level parameters rather than into the
        // JSON attrs.
        params.put(GOLDEN_EVENT_PARAM_URL, url);
        params.put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceModuleInstall(String appId,
                                          String nativeVersion,
                                          BundleConfig curConfig,
                                          BundleConfig.Module module,
                                          int status,
                                          int statusCode,
                                          int isUsEast) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, curConfig != null ? curConfig.version : "");
        attrs.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        // Status is passed through unchanged here, unlike traceLoad, which derives it from the
        // module.
        attrs.put(GOLDEN_ATTR_STATUS, status);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_MODULE_INSTALL, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceModuleDownload(String appId,
                                           String nativeVersion,
                                           String staticVersion,
                                           BundleConfig.Module module,
                                           boolean isSucceed,
                                           int statusCode,
                                           int isUsEast) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        // The static version arrives as a string, so no config lookup or null fallback is applied
        // to it.
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, staticVersion);
        attrs.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        attrs.put(GOLDEN_ATTR_STATUS, isSucceed ? GOLDEN_CODE_SUCCEED : GOLDEN_CODE_FAILED);
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_MODULE_DOWNLOAD, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }

    public static void traceModuleCancelInstall(String appId,
                                                String nativeVersion,
                                                BundleConfig curConfig,
                                                BundleConfig.Module module,
                                                int statusCode,
                                                int isUsEast) {
        // No status attribute is added for a cancelled install; only identity and version fields
        // are recorded.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(GOLDEN_ATTR_APP_ID, appId);
        attrs.put(GOLDEN_ATTR_NATIVE_VERSION, nativeVersion);
        attrs.put(GOLDEN_ATTR_STATIC_VERSION, curConfig != null ? curConfig.version : "");
        attrs.put(GOLDEN_ATTR_MODULE_ID, module != null ? module.id : 0L);
        attrs.put(GOLDEN_ATTR_MODULE_VERSION, module != null ? module.version : "");
        String attrsStr = toJson(attrs);
        getBaseParams(EVENT_NAME_MODULE_CANCEL_INSTALL, isUsEast).put(GOLDEN_EVENT_PARAM_ATTRS, attrsStr);
    }
}
