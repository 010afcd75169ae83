/*
 * Holds the names of the SDK's cache directories and files, the endpoints and headers used for
 * bundle download and config requests, and builds the remote config URL for an app from its id, an
 * optional suffix and a release type.
 */
package com.didi.mait.sdk.common;

import android.text.TextUtils;

public class MTConstant {

    /**
     * Bundle cache dir
     */
    public static final String CACHE_DIR_NORMAL = "normal";
    public static final String CACHE_DIR_LAZY = "lazy";
    public static final String CACHE_DIR_PREVIEW = "preview";

    /**
     * Bundle download
     */
    public static String BUNDLE_URL_REQUEST_URL_CHINA = "https://upload.example/upload/getPublicUrls.node";
    public static final String BUNDLE_URL_REQUEST_URL_US_EAST = "https://upload.example/upload/getPublicUrls.node";

    public static final String HEADER_REFERER_CHINA = "https://upload.example";
    public static final String HEADER_REFERER_US_EAST = "https://upload.example";
    public static final String HEADER_CHANNEL_CHINA = "packages";
    public static final String HEADER_CHANNEL_US_EAST = "packages";

    public static String getBundleUrlRequestUrl(int env) {
        return BUNDLE_URL_REQUEST_URL_CHINA;
    }

    public static String getHeaderReferer(int env) {
        return HEADER_REFERER_CHINA;
    }

    public static String getHeaderChannel(int env) {
        return HEADER_CHANNEL_CHINA;
    }

    /**
     * Bundle config
     */
    public static final String BUNDLE_LOCAL_ROOT_DIR = "mait";
    public static final String BUNDLE_CACHE_ROOT_DIR = "mait";

    /**
     * Not final, so it can be reassigned at runtime; getBundleConfigUrl reads it again on every
     * call.
     */
    public static String BUNDLE_CONFIG_BASE_URL_CHINA = "https://config.cdn.example/mait/config/";
    public static final String BUNDLE_CONFIG_BASE_URL_US_EAST = "https://config.cdn.example/mait/config/";

    /**
     * The two %s slots take appId and then the suffix with an underscore in front, or an empty
     * string when there is no suffix.
     */
    public static final String BUNDLE_CONFIG_RELEASE_URL_SUFFIX = "mait_%s_android%s.json";
    public static final String BUNDLE_CONFIG_STABLE_URL_SUFFIX = "mait_%s_android%s_stable.json";
    public static final String BUNDLE_CONFIG_PREVIEW_URL_SUFFIX = "mait_%s_preview.json";

    /**
     * 获取bundle config url
     *
     * @param appId       appId
     * @param appSuffix   appSuffix
     * @param releaseType 发布类型：2 稳定版本，3 预览版本，其他为正常版本
     * @param env         环境
     */
    public static String getBundleConfigUrl(String appId, String appSuffix, int releaseType, int env) {
        String url;
        String s = "";
        if (!TextUtils.isEmpty(appSuffix)) {
            // An empty or null suffix leaves the slot empty: appId "abc" gives
            // mait_abc_android.json, while suffix "x" gives mait_abc_android_x.json.
            s = "_" + appSuffix;
        }

        String baseUrl = BUNDLE_CONFIG_BASE_URL_CHINA;
        if (releaseType == 2) {
            // Example: appId "abc" with suffix "x" gives the base URL followed by
            // mait_abc_android_x_stable.json.
            url = baseUrl + String.format(BUNDLE_CONFIG_STABLE_URL_SUFFIX, appId, s);
        } else if (releaseType == 3) {
            // Preview file names take only appId, so appSuffix has no effect here: appId "abc"
            // gives mait_abc_preview.json.
            url = baseUrl + String.format(BUNDLE_CONFIG_PREVIEW_URL_SUFFIX, appId);
        } else {
            url = baseUrl + String.format(BUNDLE_CONFIG_RELEASE_URL_SUFFIX, appId, s);
        }
        return url;
    }

    public static final String BUNDLE_CONFIG_FILENAME = "config.json";

    public static final String MODULE_UNZIP_SUCCESS_FLAG = ".SUCCESS";
}
