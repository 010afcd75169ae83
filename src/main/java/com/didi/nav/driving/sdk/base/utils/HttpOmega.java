/*
 * Reports failed map HTTP responses as a "tech_map_http_res_fail" event carrying the API name and
 * a failure type: 1 for network, 2 for parsing, 3 for a business error code.
 * trackMapHttpResException picks between 1 and 2 by looking at the exception's cause.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.text.TextUtils;

/**
 * 网络请求埋点
 */
public class HttpOmega {

    public static final int TYPE_NET = 1;
    public static final int TYPE_PARSER = 2;
    public static final int TYPE_RET = 3;


    // 网络返回错误（连接失败，IO失败）
    public static void trackMapHttpResNetFail(String apiName) {
        trackMapHttpResFail(apiName, TYPE_NET);
    }

    // 解析返回错误（协议解析失败）
    public static void trackMapHttpResParserFail(String apiName) {
        trackMapHttpResFail(apiName, TYPE_PARSER);
    }

    // 业务返回错误（错误码非0，业务失败）
    public static void trackMapHttpResRetFail(String apiName) {
        trackMapHttpResFail(apiName, TYPE_RET);
    }

    public static void trackMapHttpResException(String apiName, Throwable e) {
        // Example: an exception whose cause is an UnknownHostException is reported with type 1. An
        // exception with no cause is reported with type 2.
        trackMapHttpResFail(apiName, isNetException(e) ? TYPE_NET : TYPE_PARSER);
    }

    public static void trackMapHttpResFail(String apiName, int failType) {
        OmegaBuilder.Companion.create("tech_map_http_res_fail")
                .add("name", apiName)
                .add("type", Integer.valueOf(failType))
                .report();
    }

    public static boolean isNetException(Throwable e) {
        // 网络异常 ConnectException SocketTimeoutException UnknownHostException
        if (e == null) return false;

        boolean isNetException = false;
        // Only the cause's toString is searched for the three class names, not the exception
        // itself. A null exception or a missing cause gives false.
        Throwable cause = e.getCause();
        if (cause != null) {
            String error = cause.toString();
            if ((!TextUtils.isEmpty(error)) && (error.contains("ConnectException") || error.contains("SocketTimeoutException") || error.contains("UnknownHostException"))) {
                isNetException = true;
            }
        }

        return isNetException;
    }
}
