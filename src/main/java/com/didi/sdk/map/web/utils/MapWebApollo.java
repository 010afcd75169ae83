/*
 * Reads remote Apollo toggles for the map web pages: WebView content debugging, an optional
 * override of the POI detail address, and the mapweb_poi_detail_optm_params switch.
 */
package com.didi.sdk.map.web.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class MapWebApollo {
    /**
     * @return 是否开启webView debug模式。只有debug为true时，inspect功能才可使用
     */
    public static boolean isWebContentDebuggingEnabled() {
        return Apollo.getToggle("mapweb_web_content_debug").allow();
    }

    public static String getPoiDetailUrl(String defautlUrl) {
        IToggle toggle = Apollo.getToggle("mapweb_poi_detail_url");
        String url = null;
        if (toggle.allow()) {
            url = toggle.getExperiment().getParam("url", "");
        }

        // Falls back to the caller's default when the toggle is off or its url parameter is empty.
        return TextUtils.isEmpty(url) ? defautlUrl : url;
    }

    public static boolean isPoiDetailOptmParams() {
        return Apollo.getToggle("mapweb_poi_detail_optm_params").allow();
    }

}
