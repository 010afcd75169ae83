/*
 * Calls the campaign service through a NemoService proxy rooted at BASE_URL. It covers home
 * activity lookups and operation event reports, and results come only through the callbacks. It
 * has a public default constructor, so each new instance builds its own factory and proxy.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.nav.driving.sdk.homeact.model.HomeActRequest;
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse;
import com.didi.nav.driving.sdk.operation.report.OperationEventRequest;
import com.didi.nav.driving.sdk.operation.report.OperationEventResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

public class NemoApi extends BaseApi<NemoService> {
    /**
     * These are values for the location argument of getHomeActs.
     */
    public static final String LOCATION_HOME_PAGE = "home_page";
    public static final String LOCATION_HOME_WIDGET = "home_widget";

    private static final boolean IS_TEST = false;
    private static final String TEST_URL = "https://staging.example";
    private static final String URL_NEMO_MAP = "https://campaign-api.example";
    /**
     * With IS_TEST false this resolves to URL_NEMO_MAP; as a static constant it is set before
     * BaseApi's constructor calls getRootUrl.
     */
    private static final String BASE_URL = IS_TEST ? TEST_URL : URL_NEMO_MAP;
    @Override
    protected Class<NemoService> getRpcServiceClass() {
        return NemoService.class;
    }

    /**
     * 获取活动信息
     */
    public Object getHomeActs(HomeActRequest request, String location, RpcService.Callback<HomeActResponse> callback) {
        // location goes into the query-parameter map rather than the body, for example
        // location=home_page for LOCATION_HOME_PAGE.
        HashMap<String, Object> map = new HashMap<>();
        map.put("location", location);
        return mService.getActs(map, request, callback);
    }

    public void reportOperationEvent(OperationEventRequest request, RpcService.Callback<OperationEventResponse> callback) {
        mService.reportOperationEvent(request, callback);
    }

    @Override
    protected String getRootUrl() {
        return BASE_URL;
    }
}
