/*
 * Stand-in for the map SDK's host constants: the twilight (sunrise/sunset) service URL. Its host is
 * moved onto the map server setting "didi.map.server" when that is set, like the SDK's other URLs.
 */
package com.didi.map.constant;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;

public final class HostConstant {
    private static final String TWILIGHT_URL = "https://apimap.didiglobal.com/navi/v1/twilight/";

    private HostConstant() {
    }

    public static String getTwilightUrl() {
        return UrlRpcInterceptorV2.transform(TWILIGHT_URL);
    }
}
