/*
 * Builds the gateway base address from the release or debug host and derives the request and
 * log-report URLs from it.
 */
package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.DiFaceGauze;

public final class HttpGauzeUtils {

    private static final String HTTP_HOST_RELEASE = "https://security.example/";

    private static final String PATH = "sec/risk-gateway/common/";

    public static String getHostNew(String path) {
        return getHost() + path;
    }

    public static String getHost() {
        // The debug host is used only when debugging is on and the host is non-empty, so env is
        // never empty and the charAt below cannot fail.
        String env = DiFaceGauze.isDEBUG() && !TextUtils.isEmpty(DiFaceGauze.getDebugEnv()) ? DiFaceGauze.getDebugEnv() : HTTP_HOST_RELEASE;
        // A host without a trailing slash gets one before the common path is appended, so both
        // host forms give the same base.
        if (env.charAt(env.length() - 1) != '/') {
            env += "/";
        }
        return env + PATH;
    }

    public static final String getLogUrl() {
        return getHost() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=190001";
    }
}
