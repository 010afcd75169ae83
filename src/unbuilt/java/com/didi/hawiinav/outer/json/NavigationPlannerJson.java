/*
 * Plans navigation routes and fetches live traffic for a trip, turning planner arguments, shared
 * navigation state and a downloader-supplied request parameter into HTTP requests, then decoding
 * the protobuf replies. searchNavigationRoute and doWayOutSearch both build a parameter wrapper
 * and pass it to searchRouteCore. searchRouteCore assembles the query string, and requestRoute
 * picks between a query-string request and an order-route protobuf post based on the request
 * source. The parsed routes are then wrapped as RouteSearchResult. doSearchTrafficData pairs
 * getTrafficRequest with parseTrafficData. Every request path returns null until a downloader is
 * set, and the mode, avoid flags and plate from the last buildPlanPramaters call are reused by
 * later off-route searches.
 */
package com.didi.hawiinav.outer.json;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.NavMath;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.core.RouteParseResult;
import com.didi.hawiinav.core.RouteDataParser;
import com.didi.hawiinav.core.RouteResult;
import com.didi.hawiinav.core.SearchResult2;
import com.didi.hawiinav.core.PassPoint;
import com.didi.hawiinav.core.RouteAttachInfo;
import com.didi.hawiinav.common.utils.AnalyticsTracker;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordinateConverter;
import com.didi.hawiinav.core.model.car.CarConfig;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.DriverInfo2;
import com.didi.hawiinav.outer.navigation.NaviRouteDescriptor;
import com.didi.hawiinav.outer.navigation.RouteSearchResult;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.travel.TravelSearchParam_V2;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelSearchParam;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

/**
 * Most methods here take no lock. The lock on this object is taken only by the four downloader
 * accessors and by the wait in the doWayOutSearch retry loop, so the remaining fields are shared
 * with no synchronization.
 */
public class NavigationPlannerJson {
    /**
     * This holds the thread most recently started by postArriveRequest. Each new call interrupts
     * the previous thread and replaces the reference.
     */
    private Thread arriveThread;
    private OnNavigationDataDownloaderJson routeDownloader = null;
    //默认的数据下载器，当有外部传入时，使用外部传入的下载器
    private OnNavigationDataDownloaderJson defaultRouteDownloader = null;
    /**
     * In requestRoute, this picks event type 0 when true and 2 when false, for any rt that no
     * later rule overrides. Only setIsFirstRoute changes it, so it keeps its value across searches
     * until the caller flips it.
     */
    private boolean isFirstRoute = true;

    /**
     * These points are copied point by point into the userPoints list of every parameter wrapper
     * built by buildPlanPramaters and doWayOutSearch_inner.
     */
    private List<LatLng> busUserPoints = null;
    /**
     * These are attached only to wrappers from buildPlanPramaters; off-route wrappers never get
     * them.
     */
    private List<NavigationGpsDescriptor> userAttachPoints = null;

    private final NavigationWrapper_V2 navigationWrapper;

    /**
     * When a wrapper is given, this is the wrapper's own flag object, so positions, car index and
     * times set elsewhere show up in the requests built here. requestRoute also writes the request
     * source and order id back into it.
     */
    private final NavigationFlag navigationFlag;

    //是否取消当前请求
    private boolean cancelled = false;
    /**
     * The time of the latest order-route request, stamped before the rt 5 throttle check, so
     * requests that get dropped still move it.
     */
    private long lastRequestTime = 0;
    /**
     * This moves only after a successful rt 6 order-route request and stays 0 until then.
     */
    private long lastHeatRequestTime = 0;
    private int lastStatus = -1;
    /**
     * Extend event data parsed in searchRouteCore is posted through this handler, so the wrapper
     * receives it on the main looper whatever thread the search runs on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * isLiveRouteProvider is used only when no wrapper is given. Otherwise the wrapper's flag is
     * shared and the argument is ignored.
     */
    public NavigationPlannerJson(NavigationWrapper_V2 navigationWrapper, boolean isLiveRouteProvider) {
        this.navigationWrapper = navigationWrapper;
        if (navigationWrapper != null) {
            navigationFlag = navigationWrapper.getNavigationFlag();
        } else {
            navigationFlag = new NavigationFlag(isLiveRouteProvider);
        }
    }

    /**
     * A downloader set from outside takes priority over the default one; getDefaultRouteDownloader
     * gives the reverse order.
     */
    public synchronized OnNavigationDataDownloaderJson getRouteDownloader() {
        if (routeDownloader != null) {
            return routeDownloader;
        } else if (defaultRouteDownloader != null) {
            return defaultRouteDownloader;
        }
        return null;
    }

    /**
     * searchRouteCore uses this order when needSearchDefaultRouteEngine is true. Like
     * getRouteDownloader, it returns null only when neither downloader is set.
     */
    public synchronized OnNavigationDataDownloaderJson getDefaultRouteDownloader() {
        if (defaultRouteDownloader != null) {
            return defaultRouteDownloader;
        } else if (routeDownloader != null) {
            return routeDownloader;
        }
        return null;
    }

    /**
     * Setting null here makes getRouteDownloader fall back to the default downloader; it does not
     * stop requests.
     */
    public synchronized void setDownloader(OnNavigationDataDownloaderJson routeDownloader) {
        this.routeDownloader = routeDownloader;
    }

    public synchronized void setDefaultDownloader(OnNavigationDataDownloaderJson defaultRouteDownloader) {
        this.defaultRouteDownloader = defaultRouteDownloader;
    }

    public void setIsFirstRoute(boolean isFirstRoute){
        this.isFirstRoute = isFirstRoute;
    }

    //是否避开收费道路
    private boolean avoidTollFlag;

    //是否避开高速
    private boolean avoidHighwayFlag;

    /**
     * Set to 0 for normal mode or 2 otherwise in buildPlanPramaters. It stays 0 until that first
     * call, and doWayOutSearch_inner sends whatever value was left by the last plan.
     */
    private int routeMode;

    /** 车牌号 */
    private String mVehicle;

    /**
     * The list is copied into our own list, and a null or empty argument leaves it cleared.
     */
    public void setBusUserPoints(List<LatLng> userPoints){
        if (busUserPoints != null) {
            busUserPoints.clear();
        }
        if (userPoints == null || userPoints.size() == 0) {
            return;
        }

        // The list is created lazily, so it stays null until the first non-empty call, and readers
        // check it for null.
        if (busUserPoints == null) {
            busUserPoints = new ArrayList<LatLng>();
        }
        busUserPoints.addAll(userPoints);
    }

    /**
     * The caller's list is kept by reference, and the old list is cleared first, which also
     * empties the caller's own copy if they are the same list.
     */
    public void setUserAttachPoints(List<NavigationGpsDescriptor> userAttachPoints){
        if (this.userAttachPoints != null) {
            this.userAttachPoints.clear();
        }
        this.userAttachPoints = userAttachPoints;
    }

    /**
     * 请求导航规划
     *
     * @param context
     * @param from
     * @param to
     * @param angle
     * @param userPoints
     * @param avoidTollFlag
     * @param avoidHighwayFlag
     * @param normalMode
     * @param carPlateNumber 车牌号
     * @param needExtend
     * @return
     * @throws Exception
     */
    public RouteSearchResult searchNavigationRoute(
            final Context context, final LatLng from, final LatLng to,
            final float angle,
            final boolean avoidTollFlag,
            final boolean avoidHighwayFlag,
            final boolean normalMode,
            final boolean needExtend,
            final List<LatLng> userPoints,
            final int locationAccury, final float velocity, final String carPlateNumber,final int useRouteEngine, int passFork, final String routeScene, long lastrouteid,boolean needSearchDefaultRouteEngine, int phase) throws Exception {

        // This stays null and serves only as the return value when the search fails.
        RouteSearchResult resultNavigationRotue = null;

        // Besides building the wrapper, this stores the avoid flags, route mode and plate on the
        // instance, where the next off-route search picks them up.
        NavigationPlanParamWrapperJson param = buildPlanPramaters(from, to, angle, avoidTollFlag, avoidHighwayFlag, normalMode, needExtend, userPoints, locationAccury, velocity, carPlateNumber);
        // Type 4, not an off-route request. By argument position, passFork fills searchRouteCore's
        // phase slot, which becomes the passfork URL value. This method's phase fills the
        // retryCount slot, so a phase above 1 adds the retry header in requestRoute.
        SearchResult2 result = searchRouteCore(4, param, false, useRouteEngine, passFork, routeScene,lastrouteid,needSearchDefaultRouteEngine, phase);
        // The downloader is read again here in outer-first order even if the search used the
        // default one, so the heat tag for analytics follows getRouteDownloader.
        OnNavigationDataDownloaderJson mDownloader = this.getRouteDownloader();
        String extenal = null;

        if (mDownloader != null) {
            DriverRouteParamReq req = mDownloader.doParamGet();
            // Sources 5 to 8 are tagged "heat" in the first-route analytics.
            if (req != null && (req.source == 5 || req.source == 6 || req.source == 7 || req.source == 8)) {
                extenal = "heat";
            }
        }
        // A null result is returned as null, not as an empty RouteSearchResult. Failure is tracked
        // only for engine 0.
        if (null == result) { //算路失败
            if(useRouteEngine == 0){
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed(extenal, "");
            }
            return resultNavigationRotue;
        }


        if(useRouteEngine == 0){
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(String.valueOf(result.retCode), extenal);
        }
        // searchRouteCore only ever sets a RouteResult or null here, so the cast cannot fail on
        // its results.
        RouteResult routeResult = (RouteResult) result.result;
        RouteSearchResult rsr = new RouteSearchResult();
        rsr.navigationData = result.navigationData;
        if(result != null){
            rsr.msg = result.msg;
        }
        rsr.retCode = result.retCode;
        if (routeResult == null) {
            return rsr;
        }
        try {
            if (routeResult != null){
                // Type 7 gives an empty route list, while a type other than 2 leaves routes unset,
                // so callers can tell the two apart.
                if (routeResult.type == 7) {
                    rsr.routes = new ArrayList<>(0);
                    return rsr;
                }

                if (routeResult.type != 2) {
                    return rsr;
                }

                if (routeResult.routes == null) {
                    return rsr;
                }
                int len = routeResult.routes.size();
                if (len == 0) {
                    return rsr;
                }
                // Null Route2 entries are dropped, so rsr.routes can be shorter than the parsed
                // list. If every entry is null, it is an empty list rather than unset.
                ArrayList<NaviRouteDescriptor> routes = new ArrayList<NaviRouteDescriptor>(len);
                for (int i = 0; i < len; i++) {
                    com.didi.hawiinav.route.data.Route2 r = routeResult.routes.get(i);
                    if (r != null) {
                        routes.add(new NaviRouteDescriptor(r));
                    }
                }
                rsr.routes = routes;
            }
        }catch (Exception ex){
            // An exception is rethrown only when the server sent no message; otherwise it is
            // logged and the partial result is returned.
            if(TextUtils.isEmpty(rsr.msg)){
                throw ex;
            }else{
                CrashTryCatcher.logCrash(ex);
            }
        }
        return rsr;
    }

    /**
     * Apart from building the wrapper, this overwrites avoidTollFlag, avoidHighwayFlag, mVehicle
     * and routeMode on the instance. The from and to points are copied into new LatLng objects, so
     * later changes to the caller's objects do not reach the wrapper.
     */
    public NavigationPlanParamWrapperJson buildPlanPramaters(LatLng from, LatLng to, float angle, boolean avoidTollFlag, boolean avoidHighwayFlag, boolean normalMode, boolean needExtend, List<LatLng> userPoints, int locationAccury, float velocity, String carPlateNumber) {
        List<PassPoint> passedPoint = null;
        this.avoidTollFlag = avoidTollFlag;
        this.avoidHighwayFlag = avoidHighwayFlag;

        mVehicle = carPlateNumber;

        Poi poiFrom = new Poi();
        poiFrom.point = new LatLng(from);
        Poi poiTo = new Poi();
        poiTo.point = new LatLng(to);

        // routeMode is kept on this instance and reused by later off-route searches, along with
        // the avoid flags and the plate.
        if (normalMode) {
            routeMode = 0;
        }else{
            routeMode = 2;
        }
        // Null entries are skipped. When userPoints is null or empty, passedPoint stays null
        // rather than becoming an empty list, unlike the off-route path, which always passes a
        // list.
        if (null != userPoints) {
            int len = userPoints.size();
            if (len > 0) {
                passedPoint = new ArrayList<PassPoint>();
                for (int i = 0; i < len; i++) {
                    LatLng pass = userPoints.get(i);
                    if (pass != null) {
                        Poi passPoi = new Poi();
                        passPoi.point = new LatLng(pass);
                        PassPoint p = new PassPoint(passPoi);
                        passedPoint.add(p);
                    }
                }
            }

        }
        // The positions that doWayOutSearch_inner fills with the current and full route ids and
        // the pass fork get empty strings and 0 here, because a fresh plan has no route yet.
        NavigationPlanParamWrapperJson paramWrapper = new NavigationPlanParamWrapperJson(poiFrom,
                poiTo, routeMode , this.avoidTollFlag, this.avoidHighwayFlag, 0, "", angle, "", "", 0,needExtend,passedPoint, mVehicle);
        paramWrapper.setLocationAccury(locationAccury);
        paramWrapper.setVolecity(velocity);
        // userPoints is refilled only from busUserPoints, as copies; the userPoints argument goes
        // in as pass points instead.
        paramWrapper.userPoints.clear();

        if (busUserPoints != null) {
            int len = busUserPoints.size();
            for (int i = 0; i < len; i++) {
                LatLng point = busUserPoints.get(i);
                LatLng userPoint = new LatLng(point);
                paramWrapper.userPoints.add(userPoint);
            }
        }

        // The attach list is handed over by reference. A later setUserAttachPoints call clears
        // that same list, which empties it inside any wrapper still holding it.
        if(userAttachPoints != null){
            paramWrapper.userAttachPoints = userAttachPoints;
        }
        return paramWrapper;
    }


    /**
     * 请求导航偏航
     *
     * @param mode
     * @param inCurRoute
     * @return
     */
    public RouteSearchResult doWayOutSearch(int mode, com.didi.hawiinav.route.data.Route2 inCurRoute, com.didi.hawiinav.route.data.Route2 fullRoute,final int useRouteEngine, long lastRouteId, int retryCount,
            NavigationGpsDescriptor offrouteex, final int passFork){
        // Other modes return after a single attempt. Each retry repeats the whole off-route
        // request, including a fresh read of the matched position and the route's pass points.
        while (true) {
            RouteSearchResult result = doWayOutSearch_inner(inCurRoute,fullRoute,useRouteEngine, lastRouteId, retryCount, offrouteex,passFork);
            // Only mode 0 retries on 30009, waiting up to 3 seconds each time on this object's
            // monitor. The loop ends when routes arrive, isCancel() is true or the thread is
            // interrupted.
            if (mode == 0 && result != null && result.retCode == 30009) {
                if ((result.routes != null && result.routes.size() > 0) || isCancel()) {
                    return result;
                } else
                    try {
                        // 仅当需要重试的情况下才会进到这里
                        synchronized (this) {
                            wait(3000L);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupted status is restored and the last result is returned,
                        // which ends the loop.
                        Thread.currentThread().interrupt(); // 请尽量保证该线程的中断状态（当某个方法抛出InterruptedException后，java会试图清除线程的中断状态）
                        return result;
                    }
            } else {
                // 31005 is tracked here for every mode, and the bare result from
                // doWayOutSearch_inner carries only the code.
                if (null != result && result.retCode == 31005) {
                    AnalyticsTracker.trackOffRouteRetCode();
                }
                return result;
            }
        }

    }

    /**
     * 解析实时路况数据
     *
     * @param resCurRouteId
     * @param bytRes
     * @return
     */
    public NavigationData parseTrafficData(String resCurRouteId,byte[] bytRes) {
        // Returns null when the bytes fail to parse or the server ret is non-zero. Otherwise it
        // returns a filled NavigationData with hasParse set.
        NavigationData trafficData = new NavigationData();
        OrderRouteApi.TrafficStatusRes status = null;
        try {
            // A parse failure is only printed. It leaves status null, which takes the null return
            // below.
            status = OrderRouteApi.TrafficStatusRes.parseFrom(bytRes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if(status != null && status.getRet() == 0){

            trafficData.expireTime = status.getRainbowExpireTimeMS();
            trafficData.serverTimestamp = status.getServerTimestampNS();
            if(status.getEtasList() != null){
                trafficData.etas  = status.getEtasList();
            }

            if (status.getOpRouteResCount() > 0) {
                // The capacity of 2 is only a sizing hint; every optional route in the reply is
                // added.
                trafficData.trafficEtas = new ArrayList<NavigationData.TrafficEta>(2);
                List<Basic.OptionalRouteRes> trafficEtaList = status.getOpRouteResList();
                for(Basic.OptionalRouteRes optionalRouteRes : trafficEtaList){
                    NavigationData.TrafficEta trafficEta = new NavigationData.TrafficEta();
                    trafficEta.routeId = optionalRouteRes.getRouteId();
                    trafficEta.etaSeconds = optionalRouteRes.getEtaSecList();
                    trafficData.trafficEtas.add(trafficEta);
                }
            }

            if (status.getEvent() != null) {
                HWLog.i("hw", "setTrafficEventData size=" + status.getEvent().size());
                trafficData.trafficEvent = status.getEvent().toByteArray();
            }
            if (status.getExtendData() != null) {
                HWLog.i("navsdk", "extendData=" + status.getExtendData().size());
                trafficData.extendData = status.getExtendData().toByteArray();
            }
            if (status.getNaviEvents() != null) {
                trafficData.data = status.getNaviEvents().toByteArray();
                HWLog.i("hw", "Get TrafficData FromServer " + trafficData.data.length);
                // One timestamp goes both into the binary log entry and into pblogTimeStamp, so
                // the stored data can be matched to its log record.
                long timeStamp = HWSystem.currentTime();
                HWLog.i("pblog","pblog3 save time:"+HWSystem.currentTime());
                saveTrafficPBLog(trafficData.data,timeStamp);
                trafficData.pblogTimeStamp = timeStamp;
            }
            trafficData.hasParse = true;
            // trafficData.data may still be null if the server sent no navi events, and the decode
            // below is then handed null.
            RouteResult routeResult = RouteDecoder.decode(trafficData.data);
            // Routes are split by id. For example, with resCurRouteId "11" and decoded routes 11
            // and 12, route 11 fills parseData and route 12 goes into optionRouteParseDatas. If no
            // id matches, parseData stays null, and if two match, the later one wins.
            if(routeResult.routes != null && routeResult.routes.size() > 0) {
                trafficData.optionRouteParseDatas = new  ArrayList<TrafficData>();
                for (int i = 0; i < routeResult.routes.size(); i++) {
                    com.didi.hawiinav.route.data.Route2 route = routeResult.routes.get(i);
                    if (route.getRouteId().equals(resCurRouteId)) {
                        trafficData.parseData = new TrafficData();
                        trafficData.parseData.rgdata = route.rgdata;
                        trafficData.parseData.traffics = route.traffics;
                        trafficData.parseData.trafficsRouteId = route.getRouteId();
                    } else {
                        TrafficData optionRouteData = new TrafficData();
                        optionRouteData.rgdata = route.rgdata;
                        optionRouteData.traffics = route.traffics;
                        optionRouteData.trafficsRouteId = route.getRouteId();
                        trafficData.optionRouteParseDatas.add(optionRouteData);
                    }
                }
            }
            return trafficData;
        }else
            return null;

    }

    /**
     * This builds and posts the same request as doSearchTrafficData but returns the raw response
     * bytes unparsed, or null on an empty reply or any exception.
     */
    public byte[] doSearchTrafficDataTest(String curRouteid, boolean bNeedExtend, boolean needMJO, HashMap<Long, RouteAttachInfo> attachMap) {
        byte[] bytRequestByte = getTrafficRequest( curRouteid,  bNeedExtend,  needMJO, attachMap);
        // The request bytes are built before the downloader check, but getTrafficRequest returns
        // null on its own when there is no downloader.
        if(bytRequestByte == null || bytRequestByte.length == 0 || getRouteDownloader() == null || getRouteDownloader().doParamGet() == null)
            return null;

        String strUrl = NavUrls.DidiPassengerTrafficUrl;
        // Source 10000 uses a different traffic URL.
        if(getRouteDownloader().doParamGet().source == 10000)
            strUrl = NavUrls.DidiDolphinTrafficUrl;

        try {
            NetUtil.NetResponse response = NetUtil.doPost(NavigationGlobal.appendCommonParam(strUrl), bytRequestByte);
            if(response != null && response.bytResponse != null){
                byte[] bytResponseByte = response.bytResponse;
                if (bytResponseByte.length == 0) {
                    return null;
                }
                return response.bytResponse;
            }else
                return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The request is built by getTrafficRequest and posted to one of two URLs chosen by source.
     * The reply is decoded by parseTrafficData, and hasExtendData records whether rainbow data was
     * asked for.
     */
    public NavigationData doSearchTrafficData(String curRouteid, boolean bNeedExtend, boolean needMJO, HashMap<Long, RouteAttachInfo> attachMap) {
        // This call sits outside the try block, so exceptions from building the request, such as a
        // non-numeric route id, reach the caller.
        byte[] bytRequestByte = getTrafficRequest( curRouteid,  bNeedExtend,  needMJO, attachMap);
        if(bytRequestByte == null || bytRequestByte.length == 0 || getRouteDownloader() == null || getRouteDownloader().doParamGet() == null)
            return null;


        String strUrl = NavUrls.DidiPassengerTrafficUrl;
        if(getRouteDownloader().doParamGet().source == 10000)
            strUrl = NavUrls.DidiDolphinTrafficUrl;

        try {
            NetUtil.NetResponse response =NetUtil.doPost(NavigationGlobal.appendCommonParam(strUrl), bytRequestByte);
            if(response != null && response.bytResponse != null){
                byte[] bytResponseByte = response.bytResponse;
                if (bytResponseByte.length == 0) {
                    return null;
                }
                NavigationData trafficData = parseTrafficData(curRouteid, response.bytResponse);
                if(trafficData != null)
                    trafficData.hasExtendData = bNeedExtend;
                return trafficData;
            }else
                return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the serialized TrafficStatusReq, or null for an empty route id, no downloader, no
     * ticket from either source, or no request parameter.
     */
    public byte[] getTrafficRequest(String curRouteid, boolean bNeedExtend, boolean needMJO, HashMap<Long, RouteAttachInfo> attachMap) {
        OnNavigationDataDownloaderJson mDownloader = getRouteDownloader();
        if (TextUtils.isEmpty(curRouteid) || mDownloader == null) {
            return null;
        }

        OrderRouteApi.TrafficStatusReq.Builder omegaBuilder = OrderRouteApi.TrafficStatusReq.newBuilder();

        DriverRouteParamReq drp = mDownloader.doParamGet();
        // A non-empty ticket from the request parameter wins. Otherwise the global driver ticket
        // is used, and when that is empty too, the error is tracked and no request is built.
        if (drp != null && drp.ticket != null && drp.ticket.equals("") == false) {
                    omegaBuilder = omegaBuilder.setTicket(drp.ticket);
        } else {
            String driverId = NavigationGlobal.getDriverTicket();
            if (TextUtils.isEmpty(driverId) || driverId.equals("")) {
                AnalyticsTracker.trackError("driverTicket is null,server return 20002");
                HWLog.i("nv", "token get failed");
                return null;
            }
            omegaBuilder = omegaBuilder.setTicket(driverId);
        }
        // The parameter is fetched a second time, and bizType, the park version and the passenger
        // id come from this second copy.
        DriverRouteParamReq param = mDownloader.doParamGet();
        if (param != null) {
                    omegaBuilder = omegaBuilder.setBizType(param.bizType);

        }
        // A downloader that returns no param gives no traffic request.
        if (param == null) {
            return null;
        }
        // Only bizType 1000 carries the remote mission switch; other types leave the field unset.
        if(param.bizType == 1000)
            omegaBuilder = omegaBuilder.setNeedMission(ApolloHawaii.isNeedMission);

        // Long.valueOf needs a numeric curRouteid. A value such as "abc" throws
        // NumberFormatException out of this method.
        omegaBuilder = omegaBuilder
                .setNgVersion(CarConfig.ngVersion)
                .setRouteId(Long.valueOf(curRouteid)).setSdkmaptype("didi").setVersion("6")
                .setRouteEngineType("didi");

        // Every entry adds its key to the optional route ids, even when its value is null. Only
        // entries with a value also add a full OptionalRouteReq carrying that route's attached
        // position and motion.
        if(attachMap != null && attachMap.size() > 0){
            for(Map.Entry<Long, RouteAttachInfo>   entry: attachMap.entrySet() ){
                if(entry.getKey() != null){
                    omegaBuilder.addOptionalRouteIds(entry.getKey());
                }
                RouteAttachInfo routeAttachInfo = entry.getValue();
                if(routeAttachInfo == null)
                    continue;

                Basic.OptionalRouteReq.Builder optionalRouteReqBuilder = Basic.OptionalRouteReq.newBuilder();
                optionalRouteReqBuilder.setRouteId(entry.getKey());

                // Coordinates are sent as degrees times 100000 in float, so 39.9 is sent as
                // 3990000.
                Basic.DoublePoint attPoint = Basic.DoublePoint.newBuilder().setLat((float)(routeAttachInfo.attached.latitude * 100000.0))
                        .setLng((float)(routeAttachInfo.attached.longitude * 100000.0)).build();
                Basic.NaviStatus attachNaviStatus = Basic.NaviStatus.newBuilder().setPosition(attPoint).setAccuracy(routeAttachInfo.locationAccuracy).
                        setAngle(routeAttachInfo.angle).setCoorStart(routeAttachInfo.prePointIndex).setSpeed(routeAttachInfo.velocity).build();
                optionalRouteReqBuilder.setStatus(attachNaviStatus);
                omegaBuilder.addOpRoutes(optionalRouteReqBuilder.build());
            }
        }

        // noNeedRainbow is the inverse of bNeedExtend, so asking for extend data asks the server
        // for rainbow data.
        omegaBuilder = omegaBuilder.setIsNavi(0x02)
                .setNoNeedRainbow(!bNeedExtend).setShowEvent(true);

        LatLng noTurnPostion = navigationFlag.getNoTurnPosition();

        // getNoTurnPosition() is dereferenced with no null check, so it must be set before a
        // traffic request is built.
        Basic.DoublePoint postion = Basic.DoublePoint.newBuilder().setLat((float)(noTurnPostion.latitude * 100000.0))
                .setLng((float)(noTurnPostion.longitude * 100000.0)).build();
        // The top-level status carries the car index as the coordinate start, plus the no-turn
        // position scaled by 100000 like the attach points.
        omegaBuilder = omegaBuilder.setStatus(Basic.NaviStatus.newBuilder().setCoorStart(navigationFlag.getCarindex()).setPosition(postion).build());
        omegaBuilder.setNeedMjo(needMJO);
        // The park version depends on bizType and order id, as worked through in getParkVersion.
        int parkVersion = getParkVersion(param.bizType, param.orderId);
        omegaBuilder.setParkVersion(parkVersion);
        String didiVersion = "";
        if(navigationFlag.getDidiVersion() != null){
            didiVersion = navigationFlag.getDidiVersion();
        }
        omegaBuilder.setDidiVersion(didiVersion);
        omegaBuilder.setOS(Basic.enumOSType.Android);
        omegaBuilder.setRole(2);
        try{
            // A driverId that is non-numeric or null throws NumberFormatException; the empty catch
            // then leaves passengerId unset.
            omegaBuilder.setPassengerId(Long.valueOf(param.driverId));
        }catch (Exception e){

        }

        HWLog.i("park_v","NavigationPlannerJson--getTraffic--:" + param.bizType + " source:" + param.source + " parkVersion:" + parkVersion);
        return omegaBuilder.build().toByteArray();
    }

    /**
     * 计算路况请求的停车版本号
     * @param bizType
     * @param orderId
     * @return
     */
    private int getParkVersion(int bizType, String orderId){
        // Examples: bizType 30023 gives 1 with any order id. Order id "88" with bizType 259 gives
        // 0, and with bizType 1 gives 1. An empty order id with bizType 1 gives 0.
        if(30023 == bizType){
            return 1;
        }
        if(!TextUtils.isEmpty(orderId) && 259 != bizType){
            return 1;
        }
        return 0;
    }

    /**
     * 发起偏航算路
     *
     * @return
     */
    public RouteSearchResult doWayOutSearch_inner(com.didi.hawiinav.route.data.Route2 inCurRoute, com.didi.hawiinav.route.data.Route2 fullRoute,int useRouteEngine, long lastRouteid,
                                                int retryCount, NavigationGpsDescriptor offrouteex, final int passFork) {

        // offrouteex must be non-null, since it is read at once. Engines 6 and 8 replace its
        // position with the matched position from the flag, which is then used as the start point.
        LatLng cur = new LatLng(offrouteex.getLatitude(), offrouteex.getLongitude());
        if(useRouteEngine == 6 || useRouteEngine == 8){
            cur = navigationFlag.getMatchedPosition();
        }
        
        Poi from = new Poi();
        from.point = cur;

        // The list starts empty and is replaced by a fresh one when the route has pass points, so
        // the wrapper always receives a list, possibly empty.
        List<PassPoint> passedPoint = new ArrayList<PassPoint>();

        // Only pass points whose pointIndex is past passFork are kept, so points already passed
        // are not sent again in the off-route request.
        int count = inCurRoute.getPassPointCount();
        if (count > 0) {
            passedPoint = new ArrayList<PassPoint>();
            for (int i = 0; i < count; i++) {
                com.didi.hawiinav.route.data.RoutePoint p = inCurRoute.getPassPoint(i);
                // For example, with passFork 3 and pass points at indexes 2 and 5, only the point
                // at index 5 is sent, together with its name.
                if(p != null && p.pointIndex > passFork){
                    Poi passPoi = new Poi();
                    passPoi.point = p.point;
                    passPoi.name = p.name;
                    PassPoint np = new PassPoint(passPoi);
                    passedPoint.add(np);
                }
            }
        }

        // The destination comes from the full route's end POI, not the current segment, and the
        // heading comes from the off-route fix.
        OffRoutePlanParamJson paramWrapper = new OffRoutePlanParamJson(from,
                fullRoute.getEndPoi(), routeMode, avoidTollFlag, avoidHighwayFlag, 40, "", offrouteex.direction, inCurRoute.getRouteId(), fullRoute.getRouteId(), passFork, false, passedPoint, mVehicle);
        paramWrapper.setLocationAccury((int) offrouteex.accuracy);
        paramWrapper.setVolecity(offrouteex.velocity);

        // Args come from the current route, but the extra param comes from the full route and is
        // set only when that route has extra data.
        paramWrapper.setArgs(inCurRoute.args);
        if(fullRoute.routeExtra != null)
            paramWrapper.setExtraParam(fullRoute.routeExtra.extraParam);

        paramWrapper.userPoints.clear();

        if (busUserPoints != null) {
            int len = busUserPoints.size();
            for (int i = 0; i < len; i++) {
                LatLng point = busUserPoints.get(i);
                LatLng userPoint = new LatLng(point);
                paramWrapper.userPoints.add(userPoint);
            }
        }

        SearchResult2 result = null;

        try {
            // Off-route searches always use type 9, leaveRoute true and phase 1, and pass
            // retryCount through. An exception is logged and handled like a failed search.
            result = searchRoute(9,paramWrapper,true,useRouteEngine,1,lastRouteid,retryCount);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        if (null == result) { //算路失败
            return null;
        }
        RouteResult routeResult = null;
        // The instanceof check lets a missing or foreign result object fall into the 30009 test as
        // null.
        if(result.result != null && result.result instanceof RouteResult){
            routeResult = (RouteResult) result.result;
        }

        // A 30009 with no routes is handed back as a bare retCode so that doWayOutSearch can wait
        // and retry.
        if(result.retCode == 30009 && (routeResult == null || routeResult.routes == null || routeResult.routes.size() <= 0)){
            RouteSearchResult rsr = new RouteSearchResult();
            rsr.retCode = result.retCode;
            return rsr;
        }

        // 31005 is returned with no message or routes so that doWayOutSearch can track it.
        if(result.retCode == 31005){
            RouteSearchResult rsr = new RouteSearchResult();
            rsr.retCode = result.retCode;
            return rsr;
        }

        RouteResult routeResultNew = (RouteResult) result.result;

        RouteSearchResult searchResult = new RouteSearchResult();
        if(result != null){
            searchResult.msg = result.msg;
            searchResult.retCode = result.retCode;
        }
        if (routeResultNew == null) {
            return searchResult;
        }
        try {
            if (routeResultNew.type == 7) {
                searchResult.routes = new ArrayList<NaviRouteDescriptor>(0);
                return searchResult;
            }
            // The off-route search accepts result types 2 and 6 and returns null for any other
            // type or an empty list. Type 7 yields an empty route list.
            if (routeResultNew.type != 2 && routeResultNew.type != 6) {
                return null;
            }

            if (routeResultNew.routes == null) {
                return null;
            }
            int len = routeResultNew.routes.size();
            if (len == 0) {
                return null;
            }
            ArrayList<NaviRouteDescriptor> routes = new ArrayList<NaviRouteDescriptor>(len);
            for (int i = 0; i < len; i++) {
                com.didi.hawiinav.route.data.Route2 r = routeResultNew.routes.get(i);
                if (r != null) {
                    routes.add(new NaviRouteDescriptor(r));
                }
            }
            searchResult.routes = routes;
        } catch (Exception e) {
            return searchResult;
        }
        return searchResult;
    }

    /**
     * A thin wrapper that passes no route scene and always uses getRouteDownloader, never the
     * default-first order.
     */
    private SearchResult2 searchRoute(int type,NavigationPlanParamWrapperJson param, boolean leaveRoute,int isRealData, int phase,long lastRouteid,int retryCount) throws Exception {
        return searchRouteCore(type,param, leaveRoute, isRealData, phase, null,lastRouteid,false,retryCount);
    }

    /**
     * The steps are: pick the downloader, get the base URL from the wrapper, build the search
     * param, append the state-dependent query parts, request through requestRoute, then parse the
     * bytes into a RouteResult. Returns null when there is no downloader or URL, no start point,
     * no response, or an empty response body.
     */
    private SearchResult2 searchRouteCore(int type,NavigationPlanParamWrapperJson param, boolean leaveRoute, int useRouteEngine, int phase, String routeScene,long lastRouteid,boolean needSearchDefaultRouteEngine,int retryCount) throws Exception {

        OnNavigationDataDownloaderJson mDownloader = this.getRouteDownloader();
        if(needSearchDefaultRouteEngine){
            mDownloader = this.getDefaultRouteDownloader();
        }
        if (param == null || mDownloader == null) {
            NavMath.trackMapEvent(null, "search", "param == null || mDownloader == null");
            return null;
        }
        // The base URL depends on the off-route flag, the engine and the downloader's parameter;
        // an empty one ends the search with a tracked event.
        String url = param.getUrl(leaveRoute, useRouteEngine, mDownloader.doParamGet());
        if (StringUtil.isEmpty(url)) {
            NavMath.trackMapEvent(null, "search", "url== null");
            return null;
        }
        // rt starts as 2 for an off-route request and 1 otherwise. The engine checks below and in
        // the URL branches can replace it, and the final value picks the event type in
        // requestRoute.
        int rt = leaveRoute ? 2 : 1;
        TravelSearchParam_V2 searchParam = buildSearchParam(param);

        // rt mapping examples: engine 20001 gives rt 20001, which picks the draw-line URL on the
        // heat path. Engine 7 gives rt 7 and event 7. Engine 3 gives rt 9 and event 3. Any other
        // engine keeps 1 or 2 unless a branch below replaces it.
        if(20001 == useRouteEngine){
            rt = 20001;
        }else if(7 == useRouteEngine){
            rt = 7;
        }else if(3 == useRouteEngine){
            rt = 9;
        }
        // This is null when the wrapper has no start point, and the search then ends before any
        // request is sent.
        if (searchParam == null) {
            return null;
        }
        url = searchParam.packageUrl(url);
        LatLng noTurnPostion = navigationFlag.getNoTurnPosition();
        // For a fresh search, engines other than 0, 5 and -5 add only lastrouteid, with no
        // curpoint or passfork.
        if (!leaveRoute) {
            // When the engine is 0, lastrouteid is always sent as 0, whatever was passed in.
            url = url + "&lastrouteid=" + (0 == useRouteEngine ? 0L : lastRouteid);
            if (0 == useRouteEngine) {
                url = url + "&curpoint=0,0,0";
                url = url + "&passfork=" + phase;
            } else if(5 == useRouteEngine){
                if (noTurnPostion != null) {
                    // curpoint is the converted x and y of the no-turn position followed by the
                    // car index. It is omitted when that position is null, while passfork is still
                    // added.
                    Point p = CoordinateConverter.toPoint(noTurnPostion);
                    url = url + "&curpoint=" + p.x + "," + p.y+","+navigationFlag.getCarindex();
                }
                url = url + "&passfork=" + phase;
                if(routeScene != null){
                    url = url + "&routescene=" + routeScene;
                }
                rt = 5;
            } else if(-5 == useRouteEngine){
                if (noTurnPostion != null) {
                    Point p = CoordinateConverter.toPoint(noTurnPostion);
                    url = url + "&curpoint=" + p.x + "," + p.y+","+navigationFlag.getCarindex();
                }
                url = url + "&passfork=" + phase;
                if(routeScene != null){
                    url = url + "&routescene=" + routeScene;
                }
                rt = -5;
            }
        } else {
            url = url + "&lastrouteid=" + lastRouteid;
            // Engines 6 and 8 send the matched position as both curpoint and lastbindpos, with the
            // matched time and angle. Other engines send the last bind position with its own
            // index, time and angle, plus the main or side yaw type.
            if(6 == useRouteEngine || useRouteEngine == 8){
                if (navigationFlag.getMatchedPosition() != null) {
                    Point p = CoordinateConverter.toPoint(navigationFlag.getMatchedPosition());
                    url = url + "&curpoint=" + p.x + "," + p.y+","+navigationFlag.getCarindex();
                    url = url + "&lastbindpos=" + p.x + "," + p.y+","+navigationFlag.getCarindex()+","+
                            navigationFlag.getMatchedTime()+","+navigationFlag.getMatchedAngle();
                }
                rt = useRouteEngine;
            } else{
                if (navigationFlag.getLastBindPosition() != null) {
                    Point p = CoordinateConverter.toPoint(navigationFlag.getLastBindPosition());
                    url = url + "&lastbindpos=" + p.x + "," + p.y+","+navigationFlag.getLastBindIndex()+","+
                            navigationFlag.getLastBindTime()+","+navigationFlag.getLastBindAngle();
                }
                url = url + "&yawtype=" + navigationFlag.getMainSideYaw();
            }

            // yaw_v is 2 only when both the remote switch and the flag allow residential yaw;
            // otherwise it is 1.
            boolean isYawResidentialEnbale =  ApolloHawaii.yawResidentialEnable() && navigationFlag.isYawResidentialEnable() ;
            url = url + "&yaw_v=" + (isYawResidentialEnbale ? "2":"1") ;
            url = url + "&passfork=" + phase;
            url = url + "&traceid=" + NavigationGlobal.getTraceId();
            url = url + "&dia_upgrade=" + ApolloHawaii.getDIAVersion();
        }

        HWLog.i("park_v","NavigationPlannerJson--search--type:" + type + " searchType:" + useRouteEngine);
        if(ApolloHawaii.isTrafficEventOpen()) {
            url = url + "&trfcevent=1";
        }
        // time carries three values: the matched time, the current time divided by 1000, and the
        // last route time.
        url = url + "&time=" + navigationFlag.getMatchedTime()+","+(HWSystem.currentTime()/1000) + "," + navigationFlag.getLastRouteTime();

        //算路加入路线数目
        if(navigationWrapper != null && navigationWrapper.getCurrentRoute() != null){
            url = url + "&routecnt=" + navigationWrapper.getAllRouteCount();
        }

        if (MapApolloHawaii.isOpenFbRoadName()) {
            url = url + "&fb_roadname=" + 1;
        }else{
            url = url + "&fb_roadname=" + 0;
        }
        String extenal = null;
        DriverRouteParamReq req = mDownloader.doParamGet();
            if(req!= null && (req.source == 5 || req.source == 6 || req.source == 7 || req.source == 8)) {
            extenal = "heat";
        }
        if(useRouteEngine == 0){
                NavigationGlobal.GlobalOmega.trackFirstRouteRequest(extenal);
        }

        NavigationData geniusData = null;
        // With sequencing initialised, a session id and sequence number are appended and the
        // chosen event type is captured through the one-element array. That type goes into the
        // net-error report when the reply code is 40000. Without sequencing, no event type is
        // captured.
        if (NetSeqUtils.isInited()) {
            //防抖
            String sessionId = NetSeqUtils.getSessionId();
            String seq = NetSeqUtils.getSeqNumber();
            url = url + "&sessionId=" + sessionId+"&seq="+seq;
            HWLog.i("hw","doRouteGet:"+url);
            int[] event = new int[1];
            try {
                // Math.abs is applied so that engine -5 is sent as rt 5.
                geniusData = requestRoute(req, Math.abs(rt), url, searchParam, event,retryCount);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
            if(geniusData == null){
                return null;
            }

            if(geniusData.ret_code == 40000) {
                AnalyticsTracker.trackNetError(event[0], new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
            }
        } else {
            DriverRouteParamReq navParam = mDownloader.doParamGet();
            try {
                geniusData = requestRoute(navParam, Math.abs(rt), url, searchParam,null,retryCount);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
        // Extend data from the reply is handed to the wrapper on the main looper. A reply that
        // fails to parse as DriverOrderRouteRes is only printed, and the route parse below still
        // runs on the same bytes.
        if(geniusData != null && geniusData.data != null){
            try {
                OrderRouteApi.DriverOrderRouteRes driverOrderRouteRes = null;
                driverOrderRouteRes = OrderRouteApi.DriverOrderRouteRes.parseFrom(geniusData.data);
                if (navigationWrapper != null && driverOrderRouteRes != null && driverOrderRouteRes.getExtendData() != null) {
                    final byte[] extendData = driverOrderRouteRes.getExtendData().toByteArray();
                    HWLog.i("mjo","outway in order setExtendData in seq");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationWrapper.setExtendEventData(extendData);
                        }
                    });
                } else {
                    HWLog.i("mjo","outway in order setExtendData is null in seq");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When rt is 2, ret code 30011 is reported as 30012; the parsed result below gets the same
        // remap.
        if (rt == 2 && null != geniusData) {
            if(geniusData.ret_code == 30011){
                geniusData.ret_code = 30012;
            }
        }
        // With no data, only the code is returned and the result is null, which callers treat as a
        // bare code. An empty byte array falls through to the final null.
        if (null != geniusData && geniusData.data == null) {
            HWLog.i("nv", "search result ret code : " + geniusData.ret_code);
            return new SearchResult2(geniusData.ret_code, null);
        } else if (null != geniusData && geniusData.data != null && geniusData.data.length != 0) {
            long timeStamp = HWSystem.currentTime();
            HWLog.i("pblog","pblog2 save time:"+timeStamp);
            // The log prefix is rt before Math.abs, so engine -5 is logged as -5 even though it
            // was requested as 5.
            savePBLog(geniusData.data, rt, timeStamp);
            geniusData.pblogTimeStamp = timeStamp;

            // The parser gets the engine and the wrapper's from and to POIs. The result type is
            // always set to 2, so callers take their route-conversion branch for any parsed reply.
            RouteDataParser parser = new RouteDataParser(geniusData.data);
            RouteParseResult pr = parser.parse(useRouteEngine, param.from,param.to);
            RouteResult result = new RouteResult();
            result.routes = pr.routes;
            result.type = 2;
            geniusData.ret_code = pr.retCode;
            geniusData.mandatory = pr.mandatory;
            SearchResult2 res = new SearchResult2(pr.retCode, result);

            // A zero parse code falls back to geniusData.ret_code. That value was overwritten with
            // pr.retCode just above, so the fallback is still zero.
            if(res.retCode == 0){
                res.retCode = geniusData.ret_code;
            }
            // This remap does not check rt, so a parsed 30011 becomes 30012 for fresh searches as
            // well as off-route ones.
            if(res.retCode == 30011){
                res.retCode = 30012;
            }
            HWLog.i("nv", "search result ret code : " + res.retCode);
            res.navigationData = geniusData;

            RouteResult rresult = (RouteResult) res.result;
            if (rresult.routes != null && rresult.routes.size() > 0) {
                com.didi.hawiinav.route.data.Route2 rt2 = rresult.routes.get(0);
                // Only the first route's traffic events are pushed to the wrapper.
                if(navigationWrapper != null && rt2 != null)
                    navigationWrapper.setTrafficEventData(rt2.trafficEvent, rt2.getRouteId());

                for (com.didi.hawiinav.route.data.Route2 route : rresult.routes) {
                    // Route time is multiplied by 60 before tracking, so time is taken to be in
                    // minutes.
                    AnalyticsTracker.trackEtaEda(route.time * 60, route.distance, "hawaii_sdk_first_etaeda_error");
                }
            }

            return res;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the wrapper or its start point is missing. Otherwise it copies the start
     * point, heading, speed, accuracy and current route id. param.to must be non-null, because its
     * point is read without a check.
     */
    private TravelSearchParam_V2 buildSearchParam(NavigationPlanParamWrapperJson param) {

        TravelSearchParam_V2 searchParam = null;
        if (null != param && param.from != null && param.from.point != null) {
            LatLng from = new LatLng(param.from.point);
            float angle = param.angle;
            float velo = param.getVolecity();
            int locationAccury = param.getLocationAccury();
            String curRouteid = param.currentRouteId;
            searchParam = new TravelSearchParam_V2();
            searchParam.fromPoint = from;
            searchParam.fromAngle = angle;
            searchParam.dromVelocity = velo;
            searchParam.fromAccuracy = locationAccury;
            searchParam.curRouteid = curRouteid;

            if (param.passes != null && !param.passes.isEmpty()) {
                searchParam.passedPoint = new ArrayList<LatLng>();
                // Pass points with a missing POI or point are skipped, so passedPoint can be
                // shorter than param.passes, or empty.
                for (PassPoint pint : param.passes) {
                    if (pint == null || pint.poi == null || pint.poi.point == null) {
                        continue;
                    }
                    searchParam.passedPoint.add(new LatLng(pint.poi.point));
                }
            }
        }

        // Only the ExtendedPlanParam subtype carries a last attached position into the search
        // param.
        if (null != param && param instanceof ExtendedPlanParam && searchParam != null) {
            searchParam.lastAttached = ((ExtendedPlanParam) param).lastAttached;
        }

        if (searchParam != null) {
            if (null != param) {
                searchParam.toPoint = param.to.point;
            }
            searchParam.param = param;
        }
        return searchParam;
    }

    /**
     * With no downloader, nothing is started. Otherwise the arrival request runs on its own
     * thread, and any failure there is only printed.
     */
    public void postArriveRequest(){
        final OnNavigationDataDownloaderJson mDownloader = this.getRouteDownloader();
        if (mDownloader == null) {
            return;
        }

        try {
            if (arriveThread != null) {
                arriveThread.interrupt();
                arriveThread = null;
            }
            arriveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A negative rt is used in the path to the arrival request, so it is
                        // posted with rt 3 and event type 4 on a separate named thread. Any
                        // earlier thread is only interrupted, not joined.
                        String url = "?rt=4&lastrouteid=" + (navigationWrapper != null && navigationWrapper.getCurrentRoute() != null ? navigationWrapper.getCurrentRoute().getRouteId() : "");
                        DriverRouteParamReq req = mDownloader.doParamGet();
                        // The call passes no search param or event array. On the order-route path,
                        // the start point therefore comes from the request parameter's from, and
                        // the request is dropped when that is incomplete.
                        requestRoute(req, 3, url, null, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "HAWAII ARRIVE DEST");
            arriveThread.start();
        } catch(Exception e) {
            CrashTryCatcher.logCrash(e);
        } catch (Error e) {
             e.printStackTrace();
        }
    }


    /**
     * 将定位SDK缓存的定位点转换为导航GPS点
     * @param vdrPoints
     * @return
     */
    private List<NavigationGpsDescriptor> toGpsDescriptors(List<DIDILocation> vdrPoints) {
        // A null list gives null, and null entries are skipped. The flp value defaults to an empty
        // string, and the satellite count to -1 when the extra is missing.
        if (vdrPoints == null) {
            return null;
        }

        List<NavigationGpsDescriptor> gpsDescriptors = new ArrayList<NavigationGpsDescriptor>();
        for(DIDILocation item : vdrPoints){
            if(item == null){
                continue;
            }
            NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
            gpsDescriptor.latitude = item.getLatitude();
            gpsDescriptor.longitude = item.getLongitude();
            gpsDescriptor.time = item.getTime();
            gpsDescriptor.direction = item.getBearing();
            gpsDescriptor.accuracy = item.getAccuracy();
            gpsDescriptor.velocity = item.getSpeed();
            gpsDescriptor.altitude = item.getAltitude();
            gpsDescriptor.provider = item.getProvider();
            gpsDescriptor.localTime = item.getLocalTime();
            gpsDescriptor.source = item.getSource();
            Bundle bundle = item.getExtra();
            if (bundle != null) {
                gpsDescriptor.flpPoint = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    // The flp value is URL-encoded for the query string; if encoding fails, the
                    // raw value set just above is kept.
                    gpsDescriptor.flpPoint = URLEncoder.encode(bundle.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                gpsDescriptor.satellitesNum = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }
            gpsDescriptors.add(gpsDescriptor);
        }
        // Every converted point, with its flp value and satellite count, is joined into a single
        // log line.
        StringBuilder sb = new StringBuilder();
        for (NavigationGpsDescriptor descriptor : gpsDescriptors) {
            sb.append(descriptor.toString());
            sb.append(", " + descriptor.flpPoint);
            sb.append(", " + descriptor.satellitesNum);
            sb.append(",");
        }
        HWLog.i("navsdk", "20 gps points vdrsdk cache : " + sb.toString());
        return gpsDescriptors;
    }

    /**
     * xqn is the query string built so far. The return value wraps the raw response bytes, or is
     * null when the parameter is null, the source is 0, a guard drops the request, or the response
     * is empty.
     */
    private NavigationData requestRoute(DriverRouteParamReq param, int rt, String xqn, TravelSearchParam searchParam, int[] event,int retryCount) throws Exception {
        boolean notHeat = false;
        DriverRouteParamReq req = param;
        if (req == null) {
            return null;
        }
        HWLog.i("nv", req.toString() + "       " + xqn);
        // userid is always present, with an empty value when there is no driver id.
        if (req != null && !TextUtils.isEmpty(req.driverId)) {
            xqn += "&userid=" + req.driverId;
        } else {
            xqn += "&userid=";
        }
        // The source is recorded on the flag before the source 0 check, so even requests that are
        // never sent update it.
        navigationFlag.setRequestSource(req.source);
        // Source 0 never sends a request. Sources 5 to 8 take the route URL path; every other
        // source posts the order route protobuf.
        if (req.source == 0) {
            return null;
        }

        if (req.source != 5 && req.source != 6 && req.source != 7 && req.source != 8) {
            notHeat = true;
        }

        NetUtil.NetResponse response = null;
        if (!notHeat) {
            if (ApolloHawaii.isUseFishBoneData()) {
                xqn += "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }

            // The heat path posts to the route URL unless rt is 20001, which uses the draw-line
            // URL and adds the order id when extend data is requested.
            String url = NavUrls.DidiRouteUrl;
            if (rt == 20001) {
                url = NavUrls.DiDiDrawLineRequesturl;
                if (req.requestExtendData) {
                    xqn += "&oid=" + req.orderId;
                }
            }

            // phone and biztype are always present but empty when missing; a bizType of 0 counts
            // as missing.
            xqn += (req != null && !TextUtils.isEmpty(req.phoneNum) ? "&phone=" + req.phoneNum : "&phone=");

            xqn += (req != null && req.bizType != 0 ? "&biztype=" + req.bizType : "&biztype=");
            // Each heat source maps to one scene value: 5 to heat, 6 to h5, 7 to other and 8 to
            // ordercard.
            switch (req.source) {
                case 5:
                    xqn += "&scene=heat";
                    break;
                case 6:
                    xqn += "&scene=h5";
                    break;
                case 7:
                    xqn += "&scene=other";
                    break;
                case 8:
                    xqn += "&scene=ordercard";
            }

            xqn += "&dispatchid=" + (req.dispatchid == null ? "" : req.dispatchid);
            xqn += "&dispatchtype=" + (req.dispatchtype != null ? req.dispatchtype :"");
            // rt 20001 sends a plain GET with the raw query string appended. Every other rt posts
            // the encoded query string to the bare URL.
            if (rt == 20001) {
                response = NetUtil.doGet(url + xqn);
            } else {
                List<NavigationGpsDescriptor> gpsDescriptors = new ArrayList<NavigationGpsDescriptor>();
                // The 20 most recent cached locations are used when present; otherwise the GPS
                // looper queue is used.
                List<DIDILocation> cacheVdrPoints = DIDILocBusinessHelper.getInstance().getRecentGPSLocations(20);
                if (cacheVdrPoints == null || cacheVdrPoints.size() == 0) {
                    gpsDescriptors = NavigationGlobal.getNowGpsLooperQueue();
                } else {
                    gpsDescriptors = toGpsDescriptors(cacheVdrPoints);
                }
                // The history trajectory is added as the JSON text of a HisTraj message, and trajs
                // is present but empty when that text is blank.
                if (gpsDescriptors != null && gpsDescriptors.size() > 0) {
                    Basic.HisTraj hisTraj = buildHisTraj(gpsDescriptors);
                    if (hisTraj != null) {
                        String trajs = JsonFormat.printToString(hisTraj).trim();
                        xqn += (!TextUtils.isEmpty(trajs) ? "&trajs=" + trajs : "&trajs=");
                    }
                }
                // The whole query string, including the leading "?" and every "&" and "=", is
                // URL-encoded as one value and posted as the body, so the receiver must decode it
                // before splitting it into parameters.
                xqn = URLEncoder.encode(xqn, "utf-8");
                Map<String, String> headerMap = new HashMap<String, String>();

                // A retry header is added only from the second retry onward.
                if(retryCount > 1){
                    headerMap.put("DidiMap-Retry", String.valueOf(1));
                }
                response = NetUtil.doPost(url, xqn.getBytes("utf-8"),headerMap);
            }
            if (null == response || response.bytResponse == null || response.bytResponse.length == 0) {
                HWLog.i("nv", "get route return null");
                return null;
            }
        } else {
            // For the order route path, rt 4 (arrival) is never sent, and rt 5 is skipped for
            // sources 3 and 4.
            if (rt == 4) {
                return null;
            }
            if ((req.source == 3 || req.source == 4) && rt == 5) {
                return null;
            }
            lastRequestTime = HWSystem.currentTime();
            // The difference is divided as long before widening to float, so it is truncated to
            // whole seconds; 29999 ms gives 29. A zero interval is not throttled, and since
            // lastHeatRequestTime only changes when rt is 6, rt 5 calls within 30 seconds of the
            // last rt 6 request are dropped.
            float interval = (lastRequestTime - lastHeatRequestTime) / 1000L;
            if (rt == 5 && interval > 0.0F && interval <= 30.0F) {
                return null;
            }
            // The order id is stored globally and on the flag, and the driver id is stored
            // globally, before the start and end points are checked. A request that is dropped
            // later still leaves them updated.
            NavigationGlobal.setOrderId(req.orderId);
            navigationFlag.setOrderId(req.orderId);
            DriverInfo2.setDriverId(req.driverId);

            OrderRouteApi.DriverOrderRouteReq.Builder orderRouteBuilder = OrderRouteApi.DriverOrderRouteReq.newBuilder();
            orderRouteBuilder = orderRouteBuilder.setOrderId(req != null && (req.orderId != null) ? req.orderId : "");
            orderRouteBuilder = orderRouteBuilder.setOrderStage(req == null ? 0 : req.orderStage);
            orderRouteBuilder = orderRouteBuilder.setBizType(req == null ? 0 : req.bizType);

            // The planner's start point wins over the parameter's from point. Coordinates are sent
            // as plain degrees cast to float, unlike the scaled traffic positions. Accuracy is
            // multiplied by 100, so 12 becomes 1200.
            if (searchParam != null) {
                LatLng fromPoint = searchParam.fromPoint;
                float fromAngle = searchParam.fromAngle;
                float dromVelocity = searchParam.dromVelocity;
                int fromAccuracy = searchParam.fromAccuracy;

                Basic.DoublePoint.Builder startPointBuilder = Basic.DoublePoint.newBuilder();
                startPointBuilder.setLat((float) fromPoint.latitude);
                startPointBuilder.setLng((float) fromPoint.longitude);

                orderRouteBuilder = orderRouteBuilder.setStartPoint(startPointBuilder.build())
                        .setStartPointSpeed((int) dromVelocity)
                        .setStartPointDirection((int) fromAngle)
                        .setStartPointAccuracy((int) (fromAccuracy*100.0));
            } else if (req.isNoNull()) {
                Basic.DoublePoint.Builder startPointBuilder = Basic.DoublePoint.newBuilder();
                startPointBuilder.setLat((float) req.from.latitude);
                startPointBuilder.setLng((float) req.from.longitude);

                orderRouteBuilder = orderRouteBuilder.setStartPoint(startPointBuilder.build())
                        .setStartPointSpeed((int) req.from.velocity)
                        .setStartPointDirection((int) req.from.direction)
                        .setStartPointAccuracy((int) (req.from.accuracy*100.0));
            } else {
                HWLog.i("nv", "null param ++ " + req.toString());
                return null;
            }
            // The end point comes only from the request parameter. Without a complete parameter
            // the request is dropped, even when the planner supplied a start point.
            if (req.isNoNull()) {
                Basic.DoublePoint.Builder endPointBuilder = Basic.DoublePoint.newBuilder();
                endPointBuilder.setLat((float) req.to.latitude);
                endPointBuilder.setLng((float) req.to.longitude);
                endPointBuilder.setName(req.toName);
                endPointBuilder.setUID(req.toUID);
                endPointBuilder.setChooseFlag(req.toChooseFlag);

                orderRouteBuilder = orderRouteBuilder.setEndPoint(endPointBuilder.build());
            } else {
                return null;
            }

            int eventType;
            // Examples: rt 2 gives 1 and rt 3 gives 4. rt 1 gives 0 on the first route and 2
            // afterwards. rt 9 gives 3 through the chain below.
            if (rt == 3) {
                eventType = 4;
            } else if (rt == 2) {
                eventType = 1;
            } else {
                // A base event type is chosen from rt first; the chain below then overrides it for
                // rt 9, 5, 7, 6 and 8, so the order of the two blocks matters.
                eventType = isFirstRoute ? 0 : 2;
            }

            if (rt == 9) {
                eventType = 3;
            } else if (rt == 5) {
                eventType = 5;
            } else if (rt == 7) {
                eventType = 7;
                String orderRouteMultiRouteTraceId = "";
                if(req != null && req.multiRouteTraceId != null){
                    orderRouteMultiRouteTraceId = req.multiRouteTraceId;
                }
                orderRouteBuilder.setPsgMultiRouteTraceId(orderRouteMultiRouteTraceId);
            } else if (rt == 6) {
                eventType = 6;
            } else if (rt == 8) {
                eventType = 8;
            }

           
            // Light navigation is flagged as 1 only when the navigation status is 0.
            if (navigationFlag.getNavigationStatus() == 0) {
                orderRouteBuilder = orderRouteBuilder.setLightNavi(1);
            } else {
                orderRouteBuilder = orderRouteBuilder.setLightNavi(0);
            }
            orderRouteBuilder = orderRouteBuilder.setEventType(eventType);
            HWLog.i("navsdk", "calculate event type=" + eventType);
            if (event != null) {
                event[0] = eventType;
            }

            // Only off-route requests with a search param carry the previous route id.
            if (rt == 2 && searchParam != null) {
                // searchParam.curRouteid must be numeric whenever rt is 2, or Long.valueOf throws.
                Long lastDiDiRouteIdLong = Long.valueOf(searchParam.curRouteid);
                orderRouteBuilder = orderRouteBuilder.setLastDiDiRouteId(lastDiDiRouteIdLong);

            }

            // The timestamp is the current time, and IMEI and phone are sent empty on this path.
            orderRouteBuilder = orderRouteBuilder.setTimestamp(HWSystem.currentTime())
                    .setImei("")
                    .setPhoneNum("");

            // The full route URL with its query string is embedded as bytes inside the protobuf.
            // The fishbone value is appended here for this path, since the heat branch that also
            // appends it did not run.
            String routeEngineReqPack = NavUrls.DidiRouteUrl;
            if (ApolloHawaii.isUseFishBoneData()) {
                xqn += "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }
            routeEngineReqPack = routeEngineReqPack + xqn;

            ByteString routeEngineReqPacks = ByteString.copyFromUtf8(routeEngineReqPack);
            orderRouteBuilder = orderRouteBuilder.setRouteEngineReqPack(routeEngineReqPacks);

            // Sources 3 and 4 send version 6 with the traver id, or an empty id. All other sources
            // send version 5.
            if (req.source == 3 || req.source == 4) {
                String traverIdStr = "";
                if (req != null && req.traverId != null) {
                    traverIdStr = req.traverId;
                }
                orderRouteBuilder = orderRouteBuilder.setVersion("6").setTraverId(traverIdStr);
            } else {
                orderRouteBuilder = orderRouteBuilder.setVersion("5");
            }
            //设置多点上车
            if (req.wayPoints != null) {
                List<Basic.OdPoint> origin_points = new ArrayList<>();
                int size = req.wayPoints.size();
                for (int i = 0; i < size; i++) {
                    Basic.OdPoint.Builder odPoint = Basic.OdPoint.newBuilder();
                    DriverRouteParamReq.OrderPoint order_point = req.wayPoints.get(i);
                    if (order_point == null) {
                        continue;
                    }

                    Basic.DoublePoint.Builder orderPointptBuilder = Basic.DoublePoint.newBuilder();
                    orderPointptBuilder.setLat((float) order_point.point.latitude);
                    orderPointptBuilder.setLng((float) order_point.point.longitude);
                    orderPointptBuilder.setName(order_point.Name);
                    orderPointptBuilder.setUID(order_point.UID);
                    orderPointptBuilder.setChooseFlag(order_point.ChooseFlag);
                    odPoint.setPoint(orderPointptBuilder.build());
                    // -1 表示未设置
                    if (order_point.orderId != -1) {
                        odPoint.setOrderId(order_point.orderId);
                    }

                    if (order_point.orderType != -1) {
                        odPoint.setOdType(order_point.orderType);
                    }

                    if (order_point.pointType != -1) {
                        odPoint.setPointType(order_point.pointType);
                    }
                    origin_points.add(odPoint.build());
                }

                orderRouteBuilder = orderRouteBuilder.addAllOdPoints(origin_points);
            }

            orderRouteBuilder = orderRouteBuilder.setTicket(req.ticket == null ? "" : req.ticket)
                    .setSdkmaptype("didi");

            String didiVersion = "";
            if(req.clientVersion != null){
                didiVersion = req.clientVersion;
            }
            orderRouteBuilder = orderRouteBuilder.setDidiVersion(didiVersion);

            // req.driverId must be numeric here, or the request throws before it is sent.
            orderRouteBuilder = orderRouteBuilder.setDriverId(Long.valueOf(req.driverId));

            OrderRouteApi.DriverConfig.Builder driverConfigBuilder = OrderRouteApi.DriverConfig.newBuilder();
            // The auto-start flag comes from the request parameter. A null engine name falls back
            // to a fixed default string.
            driverConfigBuilder.setAutoStartNavi(req.autoNav);

            //设置默认导航引擎
            if(req.naviEngine == null){
                driverConfigBuilder.setDefaultNaviEngine("didi-native");
            }else{
                driverConfigBuilder.setDefaultNaviEngine(req.naviEngine);
            }

            orderRouteBuilder = orderRouteBuilder.setConfig(driverConfigBuilder.build());

            //setting gps point
            List<NavigationGpsDescriptor> gpsDescriptors = new ArrayList<NavigationGpsDescriptor>();
            List<DIDILocation> cacheVdrPoints = DIDILocBusinessHelper.getInstance().getRecentGPSLocations(20);
            if (cacheVdrPoints == null || cacheVdrPoints.size() == 0) {
                gpsDescriptors = NavigationGlobal.getNowGpsLooperQueue();
            } else {
                gpsDescriptors = toGpsDescriptors(cacheVdrPoints);
            }
            if (gpsDescriptors != null && gpsDescriptors.size() > 0) {
                HWLog.i("hw","histroyPoint = "+gpsDescriptors.toString());
                Basic.HisTraj hisTraj = buildHisTraj(gpsDescriptors);
                if (hisTraj != null) {
                    orderRouteBuilder.setTrajs(hisTraj);
                }
            }

            OrderRouteApi.DriverOrderRouteReq orderRouteBuild = orderRouteBuilder.build();
            HWLog.i("navsdk", "Request orderRoute doPost " + rt);
            Map<String, String> headerMap = new HashMap<String, String>();
            if(retryCount > 1){
                headerMap.put("DidiMap-Retry", String.valueOf(1));
            }
            response = NetUtil.doPost(NavigationGlobal.appendCommonParam(NavUrls.DidiDriverRouteRequestUrl), orderRouteBuild.toByteArray(),headerMap);
            if (null == response || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }

            // Only an rt 6 request moves lastHeatRequestTime, which is the time the rt 5 throttle
            // above measures against.
            if (rt == 6) {
                lastHeatRequestTime = HWSystem.currentTime();
            }
        }


        if (null != response && response.bytResponse != null && response.bytResponse.length != 0) {
            // The downloader is fetched again, so if it was removed while the request ran, the
            // response is discarded and null is returned.
            OnNavigationDataDownloaderJson mDownloader = this.getRouteDownloader();
            if (mDownloader == null) {
                return null;
            }
                // Both branches do the same thing: the downloader is told about the raw bytes,
                // which are then wrapped as utf-8 NavigationData.
                if (req.source != 5 && req.source != 6 && req.source != 7){
                    mDownloader.onRouteGet(response.bytResponse);
                    NavigationData geniusData = new NavigationData();
                    geniusData.data = response.bytResponse;
                    geniusData.charset = "utf-8";
                    return geniusData;
                } else {
                    mDownloader.onRouteGet(response.bytResponse);
                    NavigationData geniusData = new NavigationData();
                    geniusData.data = response.bytResponse;
                    geniusData.charset = "utf-8";
                    return geniusData;
                }
        } else {
            return null;
        }
    }

    /**
     * The first descriptor is the base. When it is null, no trajectory is built at all, even if
     * later points exist.
     */
    private Basic.HisTraj buildHisTraj(List<NavigationGpsDescriptor> gpsDescriptors) {
        if (gpsDescriptors == null || gpsDescriptors.size() <= 0) {
            return null;
        }

        Basic.DoublePoint base_point = null;
        final int base_index = 0;

        NavigationGpsDescriptor base_gps_point = gpsDescriptors.get(base_index);
        if (base_gps_point == null) {
            return null;
        }

        Basic.DoublePoint.Builder doublePointBuilder = Basic.DoublePoint.newBuilder();
        if (doublePointBuilder == null) {
            return null;
        }
        // The base point is stored both as a float scaled by 10^5 and as a double scaled by 10^5.
        // Only the base point is absolute; the remaining points are sent as deltas.
        doublePointBuilder = doublePointBuilder.setLat((float) (base_gps_point.getLatitude() * 100000))
                .setLng((float) (base_gps_point.getLongitude() * 100000.0)).setDlng(base_gps_point.getLongitude() * 100000.0)
                .setDlat(base_gps_point.getLatitude() * 100000.0);

        base_point = doublePointBuilder.build();

        List<Long> hisTimestamps = new ArrayList<Long>();
        List<Integer> hisDirections = new ArrayList<Integer>();
        List<Integer> hisSpeeds = new ArrayList<Integer>();
        List<Float> hisAccuracys = new ArrayList<Float>();
        List<String> flpExts = new ArrayList<String>();
        List<Integer> satellitesNums = new ArrayList<Integer>();
        List<Basic.LocationSource> hisLocationSource = new ArrayList<Basic.LocationSource>();
        List<Integer> dlats = new ArrayList<Integer>();
        List<Integer> dlngs = new ArrayList<Integer>();

        // The per-point lists skip null entries, so a list with a null in the middle gives fewer
        // timestamps than descriptors.
        for (int index = 0; index < gpsDescriptors.size(); index++) {
            Object item = gpsDescriptors.get(index);
            if (item == null || !(item instanceof NavigationGpsDescriptor)) {
                continue;
            }

            NavigationGpsDescriptor descriptor = (NavigationGpsDescriptor) item;

            hisTimestamps.add(descriptor.getTime());
            // Direction and speed are truncated to int; a speed of 8.9 is sent as 8.
            hisDirections.add((int) descriptor.direction);
            hisSpeeds.add((int) descriptor.getSpeed());
            hisAccuracys.add(descriptor.getAccuracy());
            flpExts.add(descriptor.flpPoint);
            satellitesNums.add(descriptor.satellitesNum);
            hisLocationSource.add(toLocationSource(descriptor.getSource()));

            if (index > base_index && gpsDescriptors.get(index) != null && gpsDescriptors.get(index - 1) != null) {
                // Deltas are taken against the previous point, not the base, and scaled by 10^7
                // before truncation to int; a longitude step of 0.00001 degrees becomes 100. Null
                // entries skip the delta, so dlats and dlngs can end up shorter than the per-point
                // lists.
                double dlng = (gpsDescriptors.get(index).getLongitude() - gpsDescriptors.get(index - 1).getLongitude()) * 100000.0 * 100.0;
                double dlat = (gpsDescriptors.get(index).getLatitude() - gpsDescriptors.get(index - 1).getLatitude()) * 100000.0 * 100.0;
                dlats.add((int) dlat);
                dlngs.add((int) dlng);
            }
        }

        Basic.DiffGeoPoints.Builder diffGeoPointsBuilder = Basic.DiffGeoPoints.newBuilder();
        diffGeoPointsBuilder.setBase(base_point);
        diffGeoPointsBuilder.addAllDlats(dlats);
        diffGeoPointsBuilder.addAllDlngs(dlngs);

        Basic.HisTraj.Builder hisTrajBuilder = Basic.HisTraj.newBuilder();
        hisTrajBuilder.setHistoryTraj(diffGeoPointsBuilder.build());

        hisTrajBuilder.addAllHisTimestamp(hisTimestamps);
        hisTrajBuilder.addAllHisDirection(hisDirections);
        hisTrajBuilder.addAllHisSpeed(hisSpeeds);
        hisTrajBuilder.addAllHisAccuracy(hisAccuracys);
        hisTrajBuilder.addAllFlpExt(flpExts);
        hisTrajBuilder.addAllSatellitesNum(satellitesNums);
        hisTrajBuilder.addAllHisLocationSource(hisLocationSource);

        return hisTrajBuilder.build();
    }

    private Basic.LocationSource toLocationSource(String source) {
        // source must not be null, or toLowerCase throws. Matching is by substring and in the
        // order gps, vdr, then wifi or cell.
        String strLowerCase = source.toLowerCase();
        // Because gps is checked first, a source such as "vdr_gps" maps to GPS, and a plain
        // "network" maps to Unknown.
        if (strLowerCase.contains("gps")) {
            return Basic.LocationSource.GPS;
        } else if (strLowerCase.contains("vdr")) {
            return Basic.LocationSource.VDR;
        } else if (strLowerCase.contains("wifi") || strLowerCase.contains("cell")) {
            return Basic.LocationSource.Network;
        } else {
            return Basic.LocationSource.Unknown;
        }
    }

    /**
     * This returns the value just stored. A true value ends the off-route retry loop at its next
     * check.
     */
    public boolean setCancel(boolean cancell) {
        cancelled = cancell;
        return cancelled;
    }

    /**
     * 是否取消了当前的请求
     *
     * @return
     */
    public boolean isCancel() {
        return cancelled;
    }

    /**
     * Route replies are written to binary log channel 1, with the rt prefix, and only when the
     * remote switch is on.
     */
    private static void savePBLog(byte[] pbData, int request,long timestamp)  {
        if(ApolloHawaii.isEnablePBLog() && pbData != null) {
            // The request type is written as a 4-byte prefix ahead of the payload, so a 100-byte
            // response is logged as 104 bytes.
            byte[] data = new byte[pbData.length+4];
            System.arraycopy(MapSerializeUtil.intToBytes(request),0,data,0,4);
            System.arraycopy(pbData,0,data,4, pbData.length);
            HWLog.binary_i((byte) 1, data,timestamp);
        }
    }

    /**
     * Traffic replies go to binary log channel 3 with no prefix, controlled by a separate remote
     * switch.
     */
    private static void saveTrafficPBLog(byte[] pbData,long timestamp)  {
        if(ApolloHawaii.isEnableTrafficPBLog()) {
            HWLog.binary_i((byte) 3, pbData,timestamp);
        }
    }
}
