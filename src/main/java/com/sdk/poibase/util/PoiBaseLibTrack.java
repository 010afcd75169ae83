/*
 * Reports network analytics events through OmegaSDK.trackEvent, building a fresh parameter map for
 * each call. One method records an interface state with product id, error code and interface type.
 * The other records an HTTP failure, typed either by the caller or from the exception.
 */
package com.sdk.poibase.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报工具
 */
public class PoiBaseLibTrack {

    private static final String TAG = "PoiBaseLibTrack";

    /**
     * Sent as network_interface_type to distinguish the REC and SUG interfaces.
     */
    public static final int NETWORK_INTERFACE_REC = 1;

    public static final int NETWORK_INTERFACE_SUG = 2;

    private static final String NETWORK_STATE_EVENT = "tech_map_network_interface_state";

    public static void trackNetWorkStateEvent(String token, int product, int state, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product);
        params.put("error_code", state);
        params.put("network_interface_type", type);
        OmegaSDK.trackEvent(NETWORK_STATE_EVENT, params);
    }

    /**
     * 上报网络请求失败事件；未指定类型时根据异常判断类型
     */
    public static void trackNetWorkEvent(String url, boolean hasType, int type, Exception exception) {
        // When the caller supplies a type, 0 means there is nothing to report, and no event is
        // sent.
        if (hasType && type == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", url);
        if (hasType) {
            params.put("type", type);
        } else {
            // Without a caller type, NetUtils.isNetException decides the type: 1 for a network
            // exception, 2 for anything else.
            params.put("type", NetUtils.isNetException(exception) ? 1 : 2);
        }
        OmegaSDK.trackEvent("tech_map_http_res_fail", params);
    }
}
