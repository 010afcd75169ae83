/*
 * Reports failed map HTTP requests as one Omega event, tech_map_http_res_fail, carrying the
 * request name and a numeric failure type. The public path constants serve as names, and the three
 * typed methods fix the type. trackMapHttpResException chooses between the network and parse types
 * by inspecting the exception.
 */
package com.didi.sdk.keyreport.tools;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计HTTP请求错误，分类如下：
 * 1 网络请求不到
 * 2 解析错误
 * 3 服务端返回失败
 */
public class HttpOmega {
    public static final String NET_REPORT_CONFIG = "/event/report/config";
    public static final String NET_REPORT_FILLING = "/event/report/filling";
    public static final String NET_MAPAPI_EVENTAPI = "/mapapi/eventapi";
    public static final String NET_EVENT_UPDATE = "/mapapi/eventupdate";
    public static final String NET_EVENT_VOTE = "/mapapi/eventvote";
    public static final String NET_EVENT_QUERY = "/mapapi/eventquery";
    public static final String NET_REVERSE_GEOTOP = "/reversegeotop";
    public static final String NET_TRAFFICEVENT = "/trafficevent";
    public static final String NET_REPORT_HISTORY = "/reporthistory";

    private static final int TYPE_NET = 1;//网络缺陷
    private static final int TYPE_PARSER = 2;//解析错误
    private static final int TYPE_RET = 3;//服务器返回errno不是预期情况

    public static void trackMapHttpResNetFail(final String name) {
        trackMapHttpResFail(name, TYPE_NET);
    }

    public static void trackMapHttpResParserFail(final String name) {
        trackMapHttpResFail(name, TYPE_PARSER);
    }

    public static void trackMapHttpResRetFail(final String name) {
        trackMapHttpResFail(name, TYPE_RET);
    }

    /**
     * Any throwable not recognized as a network error, including null, is reported as a parse
     * failure (type 2).
     */
    public static void trackMapHttpResException(final String api, final Throwable e) {
        int t = TYPE_PARSER;
        if (isNetException(e)) {
            t = TYPE_NET;
        }
        trackMapHttpResFail(api, t);
    }

    public static void trackMapHttpResFail(final String name, final int type) {
        final Map<String, Object> trackDatas = new HashMap<String, Object>();
        trackDatas.put("name", name);
        trackDatas.put("type", type);
        OmegaSDK.trackEvent("tech_map_http_res_fail", trackDatas);
    }

    /**
     * Matches class names within toString(), so any exception whose text contains these names also
     * matches; e.g. "java.net.SocketTimeoutException: timeout" returns true, while an empty text
     * returns false.
     */
    public static boolean isNetException(final Throwable e) {
        if (e == null) {
            return false;
        }
        final String info = e.toString();
        if (!TextUtils.isEmpty(info)) {
            if (info.contains("ConnectException")) {
                return true;
            }
            if (info.contains("SocketTimeoutException")) {
                return true;
            }
            if (info.contains("UnknownHostException")) {
                return true;
            }
        }
        return false;
    }
}
