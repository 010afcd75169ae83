/*
 * Stand-in for the navigation engine (the native guidance library behind NavigationWrapper_V2):
 * plain guidance on a planned route. Routes come from the route server (the local replacement
 * server's RouteApi, on the host that the map SDK's URL transformation names); startNavi binds
 * each location of the location SDK (through the first commit's LocationProducer) to the route
 * with the first commit's RouteBindEngine,
 * reports the distance and time left and the next event (a turn at a route point, or the
 * destination), speaks a prompt when the next event comes within 500, 200 and 50 m, reports
 * arrival within 20 m of the destination, and asks the server for a new route from the car's
 * position when a location no longer binds to the route. Nothing is drawn; the rest of the
 * engine's API keeps state or does nothing.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawiinav.core.LocationFeed;
import com.didi.hawiinav.core.LocationProducer;
import com.didi.hawiinav.core.engine.car.RouteBindEngine;
import com.didi.hawiinav.location.LocationListener2;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.location.LocationResult;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NavigationWrapper_V2 implements INaviWrapper {
    /** The route server as the app names it; the map SDK's URL transformation moves it. */
    public static final String ROUTE_URL = "https://navi.map.example/navi/v1/driver/route/";
    /** Event kinds reported by onTurnDirection. */
    public static final int TURN_STRAIGHT = 1;
    public static final int TURN_LEFT = 2;
    public static final int TURN_RIGHT = 3;
    public static final int TURN_DESTINATION = 20;
    private static final int ARRIVE_DISTANCE = 20;
    private static final int[] PROMPT_DISTANCES = {500, 200, 50};
    private static final double TURN_ANGLE = 30;
    private static final double SPEED_MPS = 40 / 3.6;
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RouteBindEngine bindEngine = new RouteBindEngine();
    private OnNavigationListener naviListener;
    private OnNavigationPlanListener planListener;
    private OnNavigationLostListener lostListener;
    private OnCalculateRouteListener calculateListener;
    private OnNavigationTtsListener ttsListener;
    private Option option;
    private DidiMap didiMap;
    private NavigationPlanDescriptor currentRoute;
    private LatLng destination;
    private LatLng carPosition;
    private LatLng matchedPoint;
    private List<LatLng> wayPoints = new ArrayList<>();
    private NavigationAttachResult lastAttach;
    private boolean navigating;
    private boolean arrived;
    private boolean searching;
    private int remainDistance;
    private int nextEventIndex = -1;
    private int promptedLevel;
    private String lastVoice = "";

    private final LocationProducer locationProducer = new LocationProducer(new SdkLocationFeed());

    /** The location SDK as the engine's location feed: each fix as a located (status 2) result. */
    private final class SdkLocationFeed implements LocationFeed, DIDILocationListener {
        private LocationListener2 listener;
        private LocationResult latest;

        @Override
        public void register(LocationListener2 listener) {
            this.listener = listener;
            UtilsFunction.registerDidiLocationListener(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);
        }

        @Override
        public void unregister(LocationListener2 listener) {
            this.listener = null;
            UtilsFunction.unRegisterDidiLocationListener(context, this);
        }

        @Override
        public LocationResult getLatestLocation() {
            return latest;
        }

        @Override
        public double getSpeed() {
            return latest == null ? 0 : latest.speed;
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            LocationResult result = new LocationResult();
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.direction = location.getBearing();
            result.accuracy = location.getAccuracy();
            result.speed = location.getSpeed();
            result.timestamp = location.getTime();
            result.status = 2;
            latest = result;
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    }

    public NavigationWrapper_V2(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void startNavi(NavigationPlanDescriptor plan) {
        if (plan == null || plan.getRoutePoints().size() < 2) {
            return;
        }
        setRoute(plan);
        arrived = false;
        if (!navigating) {
            navigating = true;
            locationProducer.start(this::onLocation);
        }
        List<LatLng> points = plan.getRoutePoints();
        int eventIndex = nextEvent(points, 0);
        speak("开始导航，全程" + distanceText(plan.getDistance()) + "，" + prompt(points, eventIndex,
                alongRoute(points, 0, points.get(0), eventIndex)));
    }

    private void setRoute(NavigationPlanDescriptor plan) {
        currentRoute = plan;
        List<LatLng> points = plan.getRoutePoints();
        if (destination == null || arrived) {
            destination = points.get(points.size() - 1);
        }
        bindEngine.destroyEngine();
        bindEngine.initEngine();
        bindEngine.setRoute(new ArrayList<>(points));
        lastAttach = null;
        remainDistance = plan.getDistance();
        nextEventIndex = -1;
        promptedLevel = 0;
    }

    /** One location of the feed: bind it, report progress, arrival or leaving the route. */
    public void onLocation(LocationResult location) {
        if (!navigating || arrived || currentRoute == null) {
            return;
        }
        carPosition = new LatLng(location.latitude, location.longitude);
        if (didiMap != null) {
            // the map's car mark follows the car
            didiMap.getLocator().setPosition(carPosition);
        }
        NavigationAttachResult attach = bindEngine.bindGPSResult(location);
        if (attach == null || !attach.isValidAttach) {
            offRoute();
            return;
        }
        lastAttach = attach;
        matchedPoint = attach.attached;
        List<LatLng> points = currentRoute.getRoutePoints();
        int left = bindEngine.distanceTwoLatlng(attach, destination);
        remainDistance = Math.max(0, left);
        if (naviListener != null) {
            naviListener.onSetDistanceTotalLeft(remainDistance);
        }
        if (remainDistance <= ARRIVE_DISTANCE) {
            arrived = true;
            speak("已到达目的地附近，本次导航结束");
            NavArrivedEventBackInfo info = new NavArrivedEventBackInfo(1, currentRoute.getRouteId(), destination,
                    matchedPoint, carPosition);
            if (naviListener != null) {
                naviListener.onArriveDestination(info);
            }
            return;
        }
        int eventIndex = nextEvent(points, attach.prePointIndex + 1);
        if (eventIndex != nextEventIndex) {
            nextEventIndex = eventIndex;
            promptedLevel = 0;
            if (naviListener != null) {
                naviListener.onTurnDirection(turnKind(points, eventIndex), null);
            }
        }
        int toEvent = eventIndex == points.size() - 1 ? remainDistance
                : Math.max(0, bindEngine.distanceTwoLatlng(attach, points.get(eventIndex)));
        if (naviListener != null) {
            naviListener.onSetDistanceToNextEvent(toEvent);
        }
        int level = 0;
        while (level < PROMPT_DISTANCES.length && toEvent <= PROMPT_DISTANCES[level]) {
            level++;
        }
        if (level > promptedLevel) {
            promptedLevel = level;
            speak(prompt(points, eventIndex, toEvent));
        }
    }

    private void offRoute() {
        if (searching || destination == null || carPosition == null) {
            return;
        }
        searching = true;
        speak("您已偏离路线，正在为您重新规划路线");
        if (naviListener != null) {
            naviListener.onOffRoute(0);
            naviListener.onRecomputeRouteStarted();
        }
        if (lostListener != null) {
            lostListener.onBeginToSearch(0);
        }
        final LatLng from = carPosition;
        search(from, destination, remainingWayPoints(), new OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                searching = false;
                if (result.getRoutes() == null || result.getRoutes().isEmpty()) {
                    onRetryFail();
                    return;
                }
                NavigationPlanDescriptor plan = result.getRoutes().get(0);
                setRoute(plan);
                if (lostListener != null) {
                    lostListener.onFinishToSearch(result.getRoutes(), plan.getRouteId(), true);
                }
                if (naviListener != null) {
                    naviListener.onRecomputeRouteFinished(true);
                    naviListener.onRouteChangeNaviInner(plan);
                }
            }

            @Override
            public void onRetryFail() {
                searching = false;
                if (naviListener != null) {
                    naviListener.onRecomputeRouteFinished(false);
                }
                if (lostListener != null) {
                    lostListener.onOffRouteRetryFail();
                }
            }
        });
    }

    private List<LatLng> remainingWayPoints() {
        return wayPoints;
    }

    /** Asks the route server for routes; the listener hears back on the main thread. */
    public void search(final LatLng from, final LatLng to, final List<LatLng> via, final OnNavigationPlanListener listener) {
        if (listener != null) {
            listener.onBeginToSearch();
        }
        final StringBuilder url = new StringBuilder(UrlRpcInterceptorV2.transform(ROUTE_URL));
        url.append("?from=").append(from.latitude).append(',').append(from.longitude)
                .append("&to=").append(to.latitude).append(',').append(to.longitude);
        if (via != null && !via.isEmpty()) {
            url.append("&via=");
            for (int i = 0; i < via.size(); i++) {
                url.append(i == 0 ? "" : ";").append(via.get(i).latitude).append(',').append(via.get(i).longitude);
            }
        }
        NET.execute(() -> {
            SearchRouteResultWrapper result;
            try {
                result = parse(get(url.toString()));
            } catch (Exception e) {
                result = null;
            }
            final SearchRouteResultWrapper answer = result;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (answer == null) {
                    listener.onRetryFail();
                } else {
                    listener.onFinishToSearch(answer);
                }
            });
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private SearchRouteResultWrapper parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        ArrayList<NavigationPlanDescriptor> routes = new ArrayList<>();
        if (json.optInt("errno", -1) != 0) {
            return new SearchRouteResultWrapper(routes, json.optString("errmsg"));
        }
        JSONArray array = json.getJSONArray("routes");
        for (int i = 0; i < array.length(); i++) {
            JSONObject route = array.getJSONObject(i);
            JSONArray pointArray = route.getJSONArray("points");
            List<LatLng> points = new ArrayList<>();
            for (int j = 0; j < pointArray.length(); j++) {
                JSONArray p = pointArray.getJSONArray(j);
                points.add(new LatLng(p.getDouble(0), p.getDouble(1)));
            }
            routes.add(new NavigationPlanDescriptor(route.getString("routeId"), tripId, points,
                    route.getInt("distance"), route.getInt("eta")));
        }
        return new SearchRouteResultWrapper(routes, "");
    }

    private String tripId;

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /** The first route point from start that turns (or the last point, the destination). */
    private static int nextEvent(List<LatLng> points, int start) {
        for (int i = Math.max(1, start); i < points.size() - 1; i++) {
            if (turnKind(points, i) != TURN_STRAIGHT) {
                return i;
            }
        }
        return points.size() - 1;
    }

    private static int turnKind(List<LatLng> points, int index) {
        if (index >= points.size() - 1) {
            return TURN_DESTINATION;
        }
        double in = bearing(points.get(index - 1), points.get(index));
        double out = bearing(points.get(index), points.get(index + 1));
        double change = ((out - in) % 360 + 540) % 360 - 180;
        if (change > TURN_ANGLE) {
            return TURN_RIGHT;
        }
        return change < -TURN_ANGLE ? TURN_LEFT : TURN_STRAIGHT;
    }

    private static double bearing(LatLng a, LatLng b) {
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static int alongRoute(List<LatLng> points, int from, LatLng start, int to) {
        double sum = 0;
        LatLng last = start;
        for (int i = from + 1; i <= to; i++) {
            float[] d = new float[1];
            android.location.Location.distanceBetween(last.latitude, last.longitude, points.get(i).latitude, points.get(i).longitude, d);
            sum += d[0];
            last = points.get(i);
        }
        return (int) sum;
    }

    private static String prompt(List<LatLng> points, int eventIndex, int distance) {
        String action;
        switch (turnKind(points, eventIndex)) {
            case TURN_LEFT:
                action = "左转";
                break;
            case TURN_RIGHT:
                action = "右转";
                break;
            default:
                action = "到达目的地";
        }
        return "前方" + distanceText(distance) + action;
    }

    private static String distanceText(int meters) {
        if (meters >= 1000) {
            return String.format(java.util.Locale.US, "%.1f公里", meters / 1000f);
        }
        return (meters >= 100 ? meters / 10 * 10 : meters) + "米";
    }

    private void speak(String text) {
        lastVoice = text;
        if (ttsListener != null) {
            NavigationTtsTextInfo info = new NavigationTtsTextInfo();
            info.text = text;
            ttsListener.textToSpeech(info);
        }
    }

    @Override
    public void startExtraRouteSearch(String orderId, OnNavigationPlanListener listener, OnNavigationDataDownloaderJson downloader,
                                      LatLng startPosition, LatLng endPosition, float startDir, boolean isOnline, boolean isDynamic,
                                      boolean isSendReq, boolean isShowReq, List<LatLng> wayPoints, int lineDrawType, int strategyType,
                                      float averageSpeed, String carLicence, int roadType, int passId) {
        search(startPosition, endPosition, wayPoints, listener != null ? listener : planListener);
    }

    @Override
    public boolean calculateRoute(int routeType) {
        if (carPosition == null || destination == null) {
            return false;
        }
        search(carPosition, destination, wayPoints, new OnNavigationPlanListenerEmptyImpl() {
            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                if (result.getRoutes() == null || result.getRoutes().isEmpty()) {
                    return;
                }
                setRoute(result.getRoutes().get(0));
                if (naviListener != null) {
                    naviListener.onRouteChangeNaviInner(currentRoute);
                }
                if (calculateListener != null) {
                    RouteResult routeResult = new RouteResult();
                    routeResult.refreshType = routeType;
                    calculateListener.onCalculateRouteFinish(routeResult);
                }
            }
        });
        return true;
    }

    @Override
    public void refreshRoute(int type) {
        calculateRoute(type);
    }

    @Override
    public void refreshRoute(int type, RefreshOption option) {
        calculateRoute(type);
    }

    @Override
    public void changeDestination(NaviPoi naviPoi, OnNavigationPlanListener listener) {
        if (naviPoi == null || naviPoi.point == null || carPosition == null) {
            return;
        }
        destination = naviPoi.point;
        // the car is guided along the first route to the new destination, then the caller hears
        search(carPosition, destination, wayPoints, new OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
                if (listener != null) {
                    listener.onBeginToSearch();
                }
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                if (result.getRoutes() != null && !result.getRoutes().isEmpty()) {
                    setRoute(result.getRoutes().get(0));
                    if (naviListener != null) {
                        naviListener.onRouteChangeNaviInner(result.getRoutes().get(0));
                    }
                }
                if (listener != null) {
                    listener.onFinishToSearch(result);
                }
            }

            @Override
            public void onRetryFail() {
                if (listener != null) {
                    listener.onRetryFail();
                }
            }
        });
    }

    @Override
    public void stopNavi() {
        if (navigating) {
            navigating = false;
            locationProducer.stop();
        }
        bindEngine.destroyEngine();
    }

    @Override
    public void onDestroy() {
        stopNavi();
    }

    @Override
    public void setNaviCallback(OnNavigationListener listener) {
        naviListener = listener;
    }

    @Override
    public void setSearchRouteCallbck(OnNavigationPlanListener listener) {
        planListener = listener;
    }

    @Override
    public void setSearchOffRouteCallback(OnNavigationLostListener listener) {
        lostListener = listener;
    }

    @Override
    public void setCalculateRouteCallback(OnCalculateRouteListener listener) {
        calculateListener = listener;
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        ttsListener = listener;
    }

    @Override
    public void setOption(Option option) {
        this.option = option;
    }

    @Override
    public Option getOption() {
        return option;
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        destination = position;
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor startPos) {
    }

    @Override
    public void setWayPoints(List<LatLng> list) {
        wayPoints = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public void arriveDestination() {
        arrived = true;
    }

    @Override
    public boolean isArrivedDestination() {
        return arrived;
    }

    @Override
    public float getDrivedDistance() {
        return currentRoute == null ? 0 : Math.max(0, currentRoute.getDistance() - remainDistance);
    }

    @Override
    public int getRemainingDistance(int distanceType) {
        return remainDistance;
    }

    @Override
    public int getRemainingTime(int timeType) {
        return timeType == TRAFFICLIGHTCNT ? 0 : (int) Math.ceil(remainDistance / SPEED_MPS / 60);
    }

    @Override
    public String getNGVoiceContent(int voiceType) {
        return lastVoice;
    }

    @Override
    public boolean playMannalVoice() {
        if (currentRoute == null || arrived) {
            return false;
        }
        List<LatLng> points = currentRoute.getRoutePoints();
        int eventIndex = nextEventIndex < 0 ? nextEvent(points, 0) : nextEventIndex;
        int distance = lastAttach == null || eventIndex == points.size() - 1 ? remainDistance
                : bindEngine.distanceTwoLatlng(lastAttach, points.get(eventIndex));
        speak(prompt(points, eventIndex, distance));
        return true;
    }

    @Override
    public void setDidiMap(DidiMap map) {
        didiMap = map;
    }

    @Override
    public LatLng getCarPosition() {
        return carPosition;
    }

    @Override
    public LatLng getMatchedPoint() {
        return matchedPoint;
    }

    @Override
    public boolean setPassPointNavMode(int a0) { return false; }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor a0, BitmapDescriptor a1) {}

    @Override
    public boolean IsMandatoryLocalNav() { return false; }

    @Override
    public int getRecentlyPassedIndex() { return 0; }

    @Override
    public void setVoiceAssistantState(int a0) {}

    @Override
    public void navPushData(int a0, String a1) {}

    @Override
    public void updateDefaultPosition(LatLng a0, float a1) {}

    @Override
    public void setMp3PkgDirName(String a0) {}

    @Override
    public void setRouteStrategy(boolean a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5) {}

    @Override
    public void setRealDayNight(boolean a0) {}

    @Override
    public void setGuidelineDest(LatLng a0) {}

    @Override
    public void setDestinationAOI(Polygon a0) {}

    @Override
    public void setTrafficGuideBarn(double a0, PointF a1, PointF a2, double a3) {}

    @Override
    public void setMapVisibility(boolean a0) {}

    @Override
    public void chooseNewRoute() {}

    @Override
    public void chooseOldRoute() {}

    @Override
    public void setTrafficDataForPush(byte[] a0) {}

    @Override
    public void closeCurrentMJO() {}

    @Override
    public void notifyBigShow(boolean a0, float a1) {}

    @Override
    public void voicePlayFinish(VoicePlayFinishInfo a0) {}

    @Override
    public void setDayNight(boolean a0) {}

    @Override
    public void setLandScapeView(boolean a0) {}

    @Override
    public void showNewVecEnlargeMap() {}

    @Override
    public void hideNewVecEnlargeMap(boolean a0) {}

    @Override
    public void setFullScreenViewBounds(List<DidiMap.ViewBounds> a0, int a1, int a2, int a3, int a4) {}

    @Override
    public boolean changeBetterRoute() { return false; }

    @Override
    public boolean isNight() { return false; }

    @Override
    public void setElements4FullScreen(List<IMapElement> a0) {}

    @Override
    public void fullScreen2D(int a0) {}

    @Override
    public void setNavigationLineMargin(int a0, int a1, int a2, int a3) {}

    @Override
    public void setNavigationLineMargin3DOffset(int a0, int a1, int a2, int a3) {}

    @Override
    public void removeFromMap() {}

    @Override
    public void setMapView(MapView a0) {}

    @Override
    public Marker getCarMarker() { return null; }

    @Override
    public void setMJOEnable(boolean a0) {}

    @Override
    public void setSpecialLightMode(boolean a0) {}

    @Override
    public float getTurnDistancePercent() { return 0; }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson a0) {}

    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() { return null; }

    @Override
    public void zoomAndOverview(List<IMapElement> a0, int a1, int a2, int a3, int a4) {}

    @Override
    public void zoomToLeftRoute(List<LatLng> a0, List<IMapElement> a1, int a2) {}

    @Override
    public void zoomToLeftRoute(List<LatLng> a0, List<IMapElement> a1, int a2, List<DidiMap.ViewBounds> a3, int a4, int a5, int a6, int a7) {}

    @Override
    public void setNaviScene(int a0) {}

    @Override
    public boolean calculatePassengerRoute(PassengerRouteReq a0) { return false; }

    @Override
    public void sendActionToNG(int a0) {}

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo() { return null; }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() { return null; }

    @Override
    public boolean forcePassNext() { return false; }

    @Override
    public void setAutoSetNaviMode(boolean a0) {}

    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> a0) {}

    @Override
    public void switchToRoadType(int a0) {}

    @Override
    public void setKeepTrafficEvent(boolean a0) {}

    @Override
    public void rejectChargeRoute() {}

    @Override
    public void selectMapLine(long a0) {}

    @Override
    public void setNGVoicePlayMode(int a0) {}

    @Override
    public void setGuideInfo(NaviPoi a0, String a1) {}

    @Override
    public long getNavRouteProperty(long a0, int a1) { return 0; }

    @Override
    public void setTestData(byte[] a0) {}

    @Override
    public void setTrafficDialogState(long a0, boolean a1) {}

    @Override
    public void setAccidentDialogState(long a0, boolean a1) {}

    @Override
    public void notifyTrafficDialogShow(long a0, boolean a1) {}

    @Override
    public void setCurRoadNameVisible(boolean a0) {}

    @Override
    public long getNaviDestinationId() { return 0; }

    @Override
    public void setNavigationRequestStateCallback(INaviWrapper.OnNavigationRequestStateListener a0) {}

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener a0) {}

    @Override
    public void naviMissionDialogDisMiss() {}

    @Override
    public void naviMissionDialogShow(long a0) {}

    @Override
    public void setNaviMissionListener(NaviMissionListener a0) {}

    @Override
    public void setTrafficGuideIconState(boolean a0) {}

    @Override
    public void setDynamicRouteListener(DynamicRouteListener a0) {}

    @Override
    public void set3D(boolean a0) {}
}
