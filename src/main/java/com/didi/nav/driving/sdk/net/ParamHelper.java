/*
 * Static factories that assemble the request objects this SDK sends for vehicle management,
 * traffic-restriction lookups, the home activity page, POI feeds, route navigation and speech
 * packages. Each builder reads the user id, token, biz type and city ids fresh from
 * SelfDrivingProvider's base provider and stamps the current time, so the class holds no state of
 * its own. createVisitorInfo is the shared piece embedded in the vehicle, restriction and
 * home-activity requests. createVehicleInfo feeds createUpdateInfos, whose list getUpdateRequest
 * wraps into the final update request.
 */
package com.didi.nav.driving.sdk.net;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosRequest;
import com.didi.nav.driving.sdk.carmgr.model.UpdateInfo;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.model.VisitorInfo;
import com.didi.nav.driving.sdk.homeact.model.HomeActRequest;
import com.didi.nav.driving.sdk.homeact.model.LocPoint;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.driving.sdk.net.model.PoiFeedRequest;
import com.didi.nav.driving.sdk.net.pb.DoublePoint;
import com.didi.nav.driving.sdk.net.pb.MapNaviReq;
import com.didi.nav.driving.sdk.net.pb.NaviPage;
import com.didi.nav.driving.sdk.net.pb.RouteInfo;
import com.didi.nav.driving.sdk.net.pb.RouteStrategy;
import com.didi.nav.driving.sdk.net.pb.SdkInfo;
import com.didi.nav.driving.sdk.net.pb.SwitchInfo;
import com.didi.nav.driving.sdk.net.pb.Time;
import com.didi.nav.driving.sdk.net.pb.TraceInfo;
import com.didi.nav.driving.sdk.net.pb.UserInfo;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechInfoRequest;
import com.didi.sdk.util.IdGenerator;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

public class ParamHelper {

    /**
     * A new VisitorInfo is built on every call, so a caller may change its fields without touching
     * other requests; getHomeActRequest relies on this when it blanks the token. The timestamp is
     * whole seconds by integer division, so for example 12,345 ms becomes 12.
     */
    public static VisitorInfo createVisitorInfo(Context context) {
        VisitorInfo visitorInfo = new VisitorInfo();
        visitorInfo.appVersion = DeviceUtils.getVersionName();
        visitorInfo.token = SelfDrivingProvider.getBaseProvider().getToken();
        visitorInfo.timeStampSec = System.currentTimeMillis() / 1000;
        visitorInfo.OS = 1;
        visitorInfo.appId = DeviceUtils.getPackageName(context);
        visitorInfo.bizType = SelfDrivingProvider.getBaseProvider().getBizType();
        visitorInfo.platform = SelfDrivingProvider.getBaseProvider().getVisitorPlatform();
        return visitorInfo;
    }

    /**
     * Wraps exactly one UpdateInfo in a new mutable list. Its timestamp is in milliseconds, unlike
     * the seconds used by createVisitorInfo. action and plateNo are passed through unchecked.
     */
    public static List<UpdateInfo> createUpdateInfos(int action, String plateNo, VehicleInfo vehicleInfo) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.action = action;
        updateInfo.actionPlateNo = plateNo;
        updateInfo.timeStampMs = System.currentTimeMillis();
        updateInfo.vehicleInfo = vehicleInfo;
        List<UpdateInfo> updateInfos = new ArrayList<>();
        updateInfos.add(updateInfo);
        return updateInfos;
    }

    /**
     * The energyType argument is stored in the fuelType field; no other fields of VehicleInfo are
     * set here.
     */
    public static VehicleInfo createVehicleInfo(String plateNo, boolean isDefault, int energyType) {
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.plateNo = plateNo;
        vehicleInfo.isDefault = isDefault;
        vehicleInfo.fuelType = energyType;
        return vehicleInfo;
    }

    /**
     * The caller's list reference is stored as given, so later changes to that list show up in
     * this request.
     */
    public static UpdateVehicleInfoRequest getUpdateRequest(Context context, List<UpdateInfo> updateInfos) {
        UpdateVehicleInfoRequest updateVehicleInfoRequest = new UpdateVehicleInfoRequest();
        updateVehicleInfoRequest.UID = SelfDrivingProvider.getBaseProvider().getUserId();
        updateVehicleInfoRequest.visitorInfo = createVisitorInfo(context);
        updateVehicleInfoRequest.updateInfos = updateInfos;
        return updateVehicleInfoRequest;
    }

    public static FetchVehicleInfosRequest getVehicleInfosRequest(Context context) {
        FetchVehicleInfosRequest fetchVehicleInfosRequest = new FetchVehicleInfosRequest();
        fetchVehicleInfosRequest.UID = SelfDrivingProvider.getBaseProvider().getUserId();
        fetchVehicleInfosRequest.visitorInfo = createVisitorInfo(context);
        return fetchVehicleInfosRequest;
    }

    /**
     * Unlike the vehicle requests, no UID is set here; only the city id and the visitor info are
     * sent.
     */
    public static FetchRestricNumRequest getFetchRestricNumRequest(Context context, int cityID) {
        FetchRestricNumRequest fetchRestricNumRequest = new FetchRestricNumRequest();
        fetchRestricNumRequest.cityID = cityID;
        fetchRestricNumRequest.visitorInfo = createVisitorInfo(context);
        return fetchRestricNumRequest;
    }

    /**
     * The provider may report -1 for either city id, which is sent as 0; a located city of -1 with
     * a tab city of 7 gives cityID 0 and tabCityId 7. userLocation starts as an empty LocPoint and
     * is filled only when a context is given and a last known position exists, otherwise it keeps
     * LocPoint's defaults.
     */
    public static HomeActRequest getHomeActRequest(Context context) {
        HomeActRequest request = new HomeActRequest();
        request.cityID = SelfDrivingProvider.getBaseProvider().getLocCityId();
        request.tabCityId = SelfDrivingProvider.getBaseProvider().getMisCityId();
        request.uid = SelfDrivingProvider.getBaseProvider().getUserId();
        request.bizType = SelfDrivingProvider.getBaseProvider().getBizType();
        request.visitorInfo = createVisitorInfo(context);
        request.userLocation = new LocPoint();
        if (request.cityID == -1) {
            request.cityID = 0;
        }
        if (request.tabCityId == -1) {
            request.tabCityId = 0;
        }

        if (context != null) {
            LatLng latLng = LocationCenter.getInstance().getLastLatLng(context);
            if (latLng != null) {
                request.userLocation.lat = latLng.latitude;
                request.userLocation.lng = latLng.longitude;
            }
        }

        // Runs last so it overrides the uid and token set above: a user not logged in for the
        // home-and-company scene sends empty strings, and only this request's own VisitorInfo is
        // blanked.
        if (!SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_HOME_AND_COMPANY)) {
            request.uid = "";
            request.visitorInfo.token = "";
        }

        return request;
    }

    /**
     * Product id, key, platform "2" and map type are fixed values. Note that the longitude
     * parameter comes before the latitude. Unlike getHomeActRequest, the city ids are not
     * normalized from -1 and there is no login check. A null or empty alongRouteCaller is replaced
     * with a default later, in PoiServiceApi.
     */
    public static PoiFeedRequest getPoiFeedRequest(Context context, String cid, double userLocLng, double userLocLat, String alongRouteCaller,
                                                   int toplist_version, String category) {
        PoiFeedRequest request = new PoiFeedRequest();
        request.productId = "666";
        request.acc_Key = "YOUR_ACC_KEY";
        request.appVersion = DeviceUtils.getVersionName();
        request.platform = "2";
        request.appId = DeviceUtils.getPackageName(context);
        request.mapType = "soso";
        request.uid = SelfDrivingProvider.getBaseProvider().getUserId();
        request.openId = "";
        request.urbo = SelfDrivingProvider.getBaseProvider().getLocCityId();
        request.selectCityid = SelfDrivingProvider.getBaseProvider().getMisCityId();
        request.userLocLng = userLocLng;
        request.userLocLat = userLocLat;
        request.caller = alongRouteCaller;
        request.token = SelfDrivingProvider.getBaseProvider().getToken();
        request.cid = cid;
        request.category = category;
        request.toplist_version = toplist_version;

        return request;
    }

    /**
     * Builds the protobuf route request from float coordinates and the provider's user data.
     * context must not be null, because its application context is read for the version.
     * alongSearch turns on both the future-ETA and future-traffic switches together. A
     * cityIdForTest of 3 is sent as "3", while 0 or -1 sends the located city.
     */
    public static MapNaviReq buildRequest(Context context, float startPointOriLat, float startPointOriLng,
                                          float endPoiDestLat, float endPoiDestLng, String endPoiDestUID, String endPoiName,
                                          int cityIdForTest, boolean alongSearch, String source) {
        UserInfo userInfo = new UserInfo.Builder().userId(SelfDrivingProvider.getBaseProvider().getUserId())
                .plateNumber(SelfDrivingProvider.getBaseProvider().getPlateNumber())
                .ticket(SelfDrivingProvider.getBaseProvider().getToken())
                .build();
        DoublePoint startPoint = new DoublePoint.Builder().lat(startPointOriLat).lng(startPointOriLng).build();
        DoublePoint endPoint = new DoublePoint.Builder().lat(endPoiDestLat).lng(endPoiDestLng).name(endPoiName).UID(endPoiDestUID).build();
        // 0 and -1 mean no explicit city; fall back to the located city
        String cityId = cityIdForTest != 0 && cityIdForTest != -1 ? String.valueOf(cityIdForTest)
                : String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId());
        // phoneTime is the current epoch in seconds, narrowed to int by the cast. The route always
        // asks for auto-recommended strategy on the RouteView page with event type 0.
        RouteInfo routeInfo = new RouteInfo.Builder().startPoint(startPoint).endPoint(endPoint)
                .eventType(0).time(new Time.Builder().phoneTime((int) (System.currentTimeMillis() / 1000L)).build())
                .cityId(cityId).biztype(SelfDrivingProvider.getBaseProvider().getBizType())
                .routeStrategy(new RouteStrategy.Builder().autoRecommend(true).build()).page(NaviPage.RouteView)
                .source(source).build();
        // A new trace id is generated on every call, so two requests built in a row never share
        // one through this path.
        TraceInfo traceInfo = new TraceInfo.Builder().traceId(IdGenerator.generate()).build();
        // reqTime is in milliseconds, while the route's phoneTime above is in seconds.
        SdkInfo sdkInfo = new SdkInfo.Builder().didiVersion(WsgSecInfo.appVersionName(context.getApplicationContext()))
                .os("1").reqTime(System.currentTimeMillis()).build();
        SwitchInfo switchInfo = new SwitchInfo.Builder().multi(1).needFutureEta(alongSearch)
                .needFutureTraffic(alongSearch).build();
        return new MapNaviReq.Builder().userInfo(userInfo).routeInfo(routeInfo)
                .traceInfo(traceInfo).switchInfo(switchInfo).sdkInfo(sdkInfo).build();
    }

    /**
     * context must not be null, since the app version is read through its application context.
     * pkgId is passed through unchecked.
     */
    public static SpeechInfoRequest buildSpeechInfoRequest(Context context, int pkgId) {
        SpeechInfoRequest request = new SpeechInfoRequest();
        request.setOs(1);
        request.setAppVersion(WsgSecInfo.appVersionName(context.getApplicationContext()));
        request.setPkgId(pkgId);
        request.setToken(SelfDrivingProvider.getBaseProvider().getToken());
        request.setUid(SelfDrivingProvider.getBaseProvider().getUserId());
        return request;
    }
}
