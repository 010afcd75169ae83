/*
 * Sends requests to the Dolphin service through one shared instance. Each public method passes its
 * request and callback straight to the DolphinService proxy that BaseApi built for the route root
 * URL. Results come only through the callbacks. A later updateService call swaps the proxy and
 * redirects every call made after it.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosResponse;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoResponse;
import com.didi.nav.driving.sdk.net.model.MpRouteRes;
import com.didi.nav.driving.sdk.net.pb.MapNaviReq;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechInfoRequest;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse;
import com.didi.nav.driving.sdk.tripfinish.TripFinishRequest;
import com.didi.nav.driving.sdk.tripfinish.TripFinishResponse;
import com.didi.nav.driving.sdk.weather.data.WeatherInfoRequest;
import com.didi.nav.driving.sdk.weather.data.WeatherResponse;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 发送Dolphin服务相关的请求
 */
public class DolphinApi extends BaseApi<DolphinService> {
    private static final boolean IS_TEST = false;
    private static final String TEST_URL = "https://staging.example";
    private static final String URL_DOLPHIN_MAP = "https://route-api.example";

    /**
     * The constructor is private, so getInstance is the only way to get an instance; the inherited
     * BaseApi constructor builds the factory and proxy here.
     */
    private DolphinApi() {
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance and its RPC
     * setup are created lazily and only once.
     */
    static class SingleHolder {
        final static DolphinApi INSTANCE = new DolphinApi();
    }

    public static DolphinApi getInstance() {
        return SingleHolder.INSTANCE;
    }


    @Override
    protected Class<DolphinService> getRpcServiceClass() {
        return DolphinService.class;
    }

    /**
     * 车辆信息
     */
    public void updateVehicleInfo(UpdateVehicleInfoRequest request, RpcService.Callback<UpdateVehicleInfoResponse> callback) {
        // Each method here returns void and adds no checks; null handling and threading come from
        // DolphinService and the framework.
        mService.updateVehicleInfo(request, callback);
    }

    public void fetchVehicleInfos(FetchVehicleInfosRequest request, RpcService.Callback<FetchVehicleInfosResponse> callback) {
        mService.fetchVehicleInfos(request, callback);
    }

    /**
     * 行程总结
     */
    public void getTripFinishInfo(TripFinishRequest request, RpcService.Callback<TripFinishResponse> callback) {
        mService.getTripFinishInfo(request, callback);
    }
    /***获取限行尾号信息
     */
    public void getRestrictNum(FetchRestricNumRequest restricNumRequest, RpcService.Callback<FetchRestricNumResponse> callback) {
        mService.getRestrictNum(restricNumRequest,callback);
    }

    /**
     * 天气信息
     */
    public void getWeatherInfo(WeatherInfoRequest request, RpcService.Callback<WeatherResponse> callback) {
        mService.getWeatherInfo(request, callback);
    }

    /**
     * 语音包信息
     */
    public void getSpeechPackageInfo(SpeechInfoRequest request, RpcService.Callback<SpeechResponse> callback) {
        mService.getSpeechPackageInfo(request, callback);
    }

    /**
     * 获取ETA使用数据
     */
    public void futureEtaInfo(MapNaviReq req, RpcService.Callback<MpRouteRes> callback) {
        // ETA data is the one Dolphin call that is posted with a JSON content type.
        mService.futureEtaInfo(req, callback);
    }

    @Override
    protected String getRootUrl() {
        // BaseApi's constructor reads this; returning a static constant keeps it valid before this
        // class's own fields exist.
        return URL_DOLPHIN_MAP;
    }

}
