/*
 * Singleton facade over PoiService that turns a PoiFeedRequest into the snake_case parameter map
 * the POI backend expects and forwards it through mService, which comes from BaseApi. The top-list
 * call adds the shared-scene fields on top of the common parameters. The content call sends only
 * the common set, and route search forwards the caller's map untouched. The root URL depends on
 * the IS_TEST flag.
 */
package com.didi.nav.driving.sdk.net;

import android.text.TextUtils;

import com.didi.nav.driving.sdk.net.model.AlongSearchResult;
import com.didi.nav.driving.sdk.net.model.PoiFeedRequest;
import com.didi.nav.driving.sdk.poi.content.model.PoiContentResponse;
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;
import java.util.Map;

public class PoiServiceApi extends BaseApi<PoiService> {

    private static final boolean IS_TEST = false;
    private static final String BASE_URL = "https://poi.map.example";
    private static final String TEST_URL = "";
    private static final String URL_POI_MAP = "https://poi.map.example";

    public static PoiServiceApi getInstance() {
        return PoiServiceApi.SingleHolder.INSTANCE;
    }

    @Override
    protected Class<PoiService> getRpcServiceClass() {
        return PoiService.class;
    }

    /**
     * The common parameters are built first and the top-list fields are then added into the same
     * map. All keys are distinct, so nothing is overwritten.
     */
    public Object getPoiTopList(PoiFeedRequest request, RpcService.Callback<PoiTopListResponse> callback) {
        Map<String, Object> paramMap = parsePoiFeedParamsMap(request);
        parsePoiTopList(request, paramMap);
        return mService.getPoiTopList(paramMap, callback);
    }

    public Object getPoiContent(PoiFeedRequest request, RpcService.Callback<PoiContentResponse> callback) {
        Map<String, Object> paramMap = parsePoiFeedParamsMap(request);
        return mService.getPoiContent(paramMap, callback);
    }

    public void routeSearchInfo(Map<String,String> paramMap,  RpcService.Callback<AlongSearchResult> callback) {
        mService.routeSearchInfo(paramMap, callback);
    }

    /**
     * Copies the shared-scene fields of the request under request_* keys. A null request would
     * throw here, unlike parsePoiFeedParamsMap.
     */
    private void parsePoiTopList(PoiFeedRequest request, Map<String, Object> param) {
        param.put("request_scene", request.requestScene);
        param.put("request_urbo", request.sharedCityId);
        param.put("request_selected_urbo", request.sharedSelectedCityId);
        param.put("request_lng", request.sharedLng);
        param.put("request_lat", request.sharedLat);
    }

    /**
     * A null request yields an empty map, and the call is still sent. HashMap accepts nulls, so
     * request fields left unset are put as null values. A caller of "route" sets both caller and
     * caller_id to "route"; a null or empty caller sets both to "dolphin". api_version is always
     * fixed.
     */
    private Map<String, Object> parsePoiFeedParamsMap(PoiFeedRequest poiFeedRequest) {
        Map<String, Object> params = new HashMap<>();
        if (poiFeedRequest != null) {
            params.put("product_id", poiFeedRequest.productId);
            params.put("acc_key", poiFeedRequest.acc_Key);
            params.put("app_version", poiFeedRequest.appVersion);
            params.put("platform", poiFeedRequest.platform);
            params.put("app_id", poiFeedRequest.appId);
            params.put("map_type", poiFeedRequest.mapType);
            params.put("user_loc_lng", poiFeedRequest.userLocLng);
            params.put("user_loc_lat", poiFeedRequest.userLocLat);
            params.put("openid", poiFeedRequest.openId);
            params.put("cid", poiFeedRequest.cid);
            params.put("select_urbo", poiFeedRequest.selectCityid);
            params.put("category", poiFeedRequest.category);
            params.put("toplist_version", poiFeedRequest.toplist_version);
            params.put("api_version", "1.0.1");

            params.put("urbo", poiFeedRequest.urbo);
            if (!TextUtils.isEmpty(poiFeedRequest.caller)) {
                params.put("caller", poiFeedRequest.caller);
                params.put("caller_id", poiFeedRequest.caller);
            } else {
                params.put("caller", "dolphin");
                params.put("caller_id", "dolphin");
            }
            params.put("user_id", poiFeedRequest.uid);
            params.put("token", poiFeedRequest.token);
        }

        return params;
    }

    /**
     * IS_TEST is a compile-time false, so this always returns URL_POI_MAP.
     */
    @Override
    protected String getRootUrl() {
        return IS_TEST ? TEST_URL : URL_POI_MAP;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that happen only once.
     */
    static class SingleHolder {
        static final PoiServiceApi INSTANCE = new PoiServiceApi();
    }
}
