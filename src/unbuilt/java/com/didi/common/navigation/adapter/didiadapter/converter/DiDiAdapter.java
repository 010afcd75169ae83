/*
 * Translates between the app-level navigation model and the matching types of the underlying map
 * and navigation engine, in both directions. The model covers routes, way points, GPS fixes,
 * lanes, missions, orders and config, and every method is static, keeps no state and needs no call
 * order. Plain data objects are copied field by field into a new instance. Routes are instead
 * wrapped in, or unwrapped from, a delegate. Listener interfaces are each wrapped in an anonymous
 * engine-side callback that converts arguments, using the methods here or the map-level Converter,
 * and forwards them.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.NaviRouteDelegate;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ICalculateDeltaZoomLevelCallback;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.MissionInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawaii.DidiRoutePersonalCallback;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields, so nothing is shared between calls; each anonymous callback captures only
 * the listener it was built from.
 */
public class DiDiAdapter {

    /**
     * Wraps the engine route in a delegate instead of copying its fields; the inverse method below
     * gets the engine route back from that delegate.
     */
    public static NaviRoute convertFromDidiNaviRoute(NavigationPlanDescriptor naviRoute) {
        if (naviRoute == null) {
            return null;
        }

        NaviRouteDelegate delegate = new NaviRouteDelegate(naviRoute);
        return new NaviRoute(delegate);
    }

    public static NavigationPlanDescriptor convertToDidiNaviRoute(NaviRoute naviRoute) {
        // Only routes built by the method above carry this delegate type, so a route backed by any
        // other delegate yields null; callers must handle null even for non-null input.
        if (naviRoute == null || !(naviRoute.getDelegate() instanceof NaviRouteDelegate)) {
            return null;
        }

        return ((NaviRouteDelegate) naviRoute.getDelegate()).getRoute();
    }

    /**
     * Copies both index fields as they are and converts only the target point through the
     * map-level converter; the reverse method mirrors this field for field, so a round trip keeps
     * both indexes.
     */
    public static WayPoint convertFromDidiWayPoint(NavigationNodeDescriptor point) {
        if (point == null) {
            return null;
        }

        WayPoint wayPoint = new WayPoint();
        wayPoint.coorIndex = point.coorIndex;
        wayPoint.passPointIndex = point.passPointIndex;
        wayPoint.point = Converter.convertFromDidiLatLng(point.targetPoint);

        return wayPoint;
    }

    public static NavigationNodeDescriptor convertToDidiWayPoint(WayPoint point) {
        if (point == null) {
            return null;
        }

        NavigationNodeDescriptor wayPoint = new NavigationNodeDescriptor();
        wayPoint.coorIndex = point.coorIndex;
        wayPoint.passPointIndex = point.passPointIndex;
        wayPoint.targetPoint = Converter.convertToDidiLatLng(point.point);

        return wayPoint;
    }

    /**
     * Empty input yields null rather than an empty list. A null element becomes a null entry,
     * because the single converter maps null to null, so the output keeps the input's size and
     * order. For example, [a, null, b] gives [A, null, B].
     */
    public static List<WayPoint> convertFromDidiWayPoints(List<NavigationNodeDescriptor> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }

        // Sizing the list to the input's size fits exactly, since the loop adds one entry per
        // input element, nulls included.
        final int size = points.size();
        List<WayPoint> wayPointList = new ArrayList<>(size);

        for (NavigationNodeDescriptor point : points) {

            wayPointList.add(convertFromDidiWayPoint(point));
        }

        return wayPointList;
    }

    /**
     * Follows the same rules as the list converter above: null or empty input gives null, and null
     * elements stay as null entries at the same positions.
     */
    public static List<NavigationNodeDescriptor> convertToDidiWayPoints(List<WayPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }

        final int size = points.size();
        List<NavigationNodeDescriptor> wayPointList = new ArrayList<>(size);

        for (WayPoint point : points) {

            wayPointList.add(convertToDidiWayPoint(point));
        }

        return wayPointList;
    }

    /**
     * Copies all nine fields of the fix one to one with no unit change, so values must already be
     * in the units the engine expects. The last-location getter further down calls this on every
     * request.
     */
    public static NavigationGpsDescriptor convertToDidiGpsLocation(GpsLocation location) {
        if (location == null) {
            return null;
        }

        NavigationGpsDescriptor loc = new NavigationGpsDescriptor();

        loc.latitude = location.latitude;
        loc.longitude = location.longitude;
        loc.accuracy = location.accuracy;
        loc.direction = location.direction;
        loc.provider = location.provider;
        loc.altitude = location.altitude;
        loc.time = location.time;
        loc.velocity = location.velocity;
        loc.localTime = location.localTime;

        return loc;
    }

    /**
     * Copies only the retry delay, the retry count and the recover-after-touch flag; every other
     * setting keeps whatever a freshly built plan config holds.
     */
    public static NavigationWrapper.NavigationPlanConfig convertToTencentDidiConfig(DidiConfig config){
        if(config == null){
            return null;
        }
        NavigationWrapper.NavigationPlanConfig didiChineseconfig = new NavigationWrapper.NavigationPlanConfig();
        didiChineseconfig.reTryDelayTime = config.reTryDelayTime;
        didiChineseconfig.retryCount = config.retryCount;
        didiChineseconfig.mapRecoverAfterTouch = config.mapRecoverAfterTouch;
        return didiChineseconfig;
    }

    /**
     * Builds the same forwarding adapter as the route-change converter further below. The listener
     * may be null, in which case each route-coming event is dropped; otherwise all three points
     * are converted from the engine's LatLng before forwarding.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToTencentSctxRouteChangeCallback(final ISctxRouteChangeCallback callback){
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng oldPoint, LatLng newPoint, LatLng driverPoint) {
                if(callback!=null){
                    callback.onRouteComing(Converter.convertFromDidiLatLng(oldPoint),Converter.convertFromDidiLatLng(newPoint),Converter.convertFromDidiLatLng(driverPoint));
                }
            }
        };
    }

    /**
     * Returns a wrapper even for a null logger, so the engine always receives a logger object.
     * With no target, each log call is discarded; otherwise the level and text pass through
     * unchanged.
     */
    public static NavigationLogger convertToDidiNavLogger(final NavLogger logger) {
        return new NavigationLogger() {
            @Override
            public void onLog(int i, String s) {
                if (logger != null) {
                    logger.onLog(i, s);
                }
            }
        };
    }

    /**
     * Copies the four identity fields into the engine's driver property; both types share a simple
     * name, hence the fully qualified parameter type.
     */
    public static DriverProperty convertToDidiDriverProperty(com.didi.common.navigation.data.DriverProperty driverProperty) {
        if (driverProperty == null) {
            return null;
        }

        DriverProperty property = new DriverProperty();

        property.driverId = driverProperty.driverId;
        property.driverPhoneNumber = driverProperty.driverPhoneNumber;
        property.driverTicket = driverProperty.driverTicket;
        property.traverId = driverProperty.traverId;

        return property;
    }

    /**
     * Like the logger wrapper, this always returns an adapter and checks the listener on each
     * call, so with a null listener each result code and message is discarded.
     */
    public static DidiRoutePersonalCallback convertToDidiRoutePersonalCallback(final IRoutePersonalCallback callback) {
        return new DidiRoutePersonalCallback() {
            @Override
            public void onRoutePersonalResult(int i, String s) {
                if (callback != null)
                    callback.onRoutePersonalResult(i, s);
            }
        };
    }

    /**
     * The null check happens per event rather than at creation, so the engine always gets a
     * callback object; the old, new and driver points are each converted separately before
     * forwarding.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToDidiSctxRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng oldPoint, LatLng newPoint, LatLng driverPoint) {
                if (callback != null) {
                    callback.onRouteComing(Converter.convertFromDidiLatLng(oldPoint), Converter.convertFromDidiLatLng(newPoint), Converter.convertFromDidiLatLng(driverPoint));
                }
            }
        };
    }

    /**
     * Maps by name: the common enum's toString is compared with each engine constant's toString in
     * turn, so a common constant matches only when its text is identical. Null input, or a name
     * that matches none of the six checked constants, gives null.
     */
    public static DidiSCTXRouteDriver.DriverNavType convertToSctxNavType(DriverNavType type) {
        if (type == null) {
            return null;
        }

        if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString())) {
            //AMAP原生
            return DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
        } else if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString())) {
            //AMAP三方
            return DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
        } else if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString())) {
            //百度三方
            return DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
        } else if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString())) {
            //SOSO原生
            return DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
        } else if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString())) {
            //SOSO三方
            return DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
        } else if (type.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
        } else {
            return null;
        }
    }

    /**
     * Unlike the way point list converters, this drops null entries, and an empty input yields an
     * empty list; only null input gives null. For example, [r1, null, r2] becomes a two-element
     * list.
     */
    public static ArrayList<NaviRoute> convertFromDidiNaviRouteList(ArrayList<NavigationPlanDescriptor> naviRouteList) {
        if (naviRouteList == null) {
            return null;
        }

        ArrayList<NaviRoute> convertedNaviRouteList = new ArrayList<>();

        final int size = naviRouteList.size();
        for (int i = 0; i < size; i++) {
            NavigationPlanDescriptor naviRoute = naviRouteList.get(i);
            NaviRoute convertedNaviRoute = convertFromDidiNaviRoute(naviRoute);

            if (convertedNaviRoute != null) {
                convertedNaviRouteList.add(convertedNaviRoute);
            }
        }

        return convertedNaviRouteList;
    }

    /**
     * Follows the same rule as the route list: null input gives null and empty gives empty. Any
     * point the map-level converter returns as null is skipped, so the output may be shorter than
     * the input and indexes need not line up.
     */
    public static ArrayList<LatLng> convertToDidiLatLngList(List<com.didi.common.map.model.LatLng> points) {
        if (points == null) {
            return null;
        }

        ArrayList<LatLng> convertedPoints = new ArrayList<>();

        final int size = points.size();
        for (int i = 0; i < size; i++) {
            com.didi.common.map.model.LatLng point = points.get(i);
            LatLng convertedPoint = Converter.convertToDidiLatLng(point);

            if (convertedPoint != null) {
                convertedPoints.add(convertedPoint);
            }
        }

        return convertedPoints;
    }

    /**
     * A null listener gives null, so the engine receives no search callback at all rather than a
     * no-op one. Both events are forwarded, with the route list converted by the list method
     * above.
     */
    public static SearchRouteCallback convertToDidiSearchRouteCallback(final ISearchRouteCallback callback) {
        if (callback == null) {
            return null;
        }

        return new SearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes, String reason) {
                callback.onFinishToSearch(convertFromDidiNaviRouteList(routes), reason);
            }
        };
    }

    /**
     * The app's off-route listener has fewer events than the engine callback. The search type and
     * the needDraw flag are dropped here, and the request-timeout and passenger-sync events are
     * ignored, so the listener never receives them.
     */
    public static SearchOffRouteCallback convertToDidiSearchOffRouteCallback(
            final ISearchOffRouteCallback callback) {
        if (callback == null) {
            return null;
        }

        return new SearchOffRouteCallback() {
            @Override
            public void onBeginToSearch(int searchType) {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes, String reason,
                                         boolean needDraw) {
                // A null route list from the engine reaches the listener as null, while null
                // entries inside a list are removed by the list converter.
                callback.onFinishToSearch(convertFromDidiNaviRouteList(routes), reason);
            }

            @Override
            public void onOffRouteRetryFail() {
                callback.onOffRouteRetryFail();
            }

            @Override
            public void onNavigationFence() {
                callback.onNavigationFence();
            }

            @Override
            public void onOffRouteRequestTimeOut() {
                //NOT SUPPORT
            }

            @Override
            public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> routes,
                                                  String expectedRoute) {
                //NOT SUPPORT
            }
        };
    }

    /**
     * A null listener gives null. Otherwise each engine event either forwards to the listener,
     * with arguments converted where the types differ, or lands in an empty body. Nothing here
     * queues events or switches threads, so calls arrive in the engine's order and on the engine's
     * thread.
     */
    public static NavigationCallback convertToDidiNaviCallback(final INavigationCallback callback) {
        if (callback == null) {
            return null;
        }

        return new NavigationCallback() {
            @Override
            public void onOffRoute(int offRouteType) {
                callback.onOffRoute(offRouteType);
            }

            @Override
            public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
                // The arrival info goes through the map-level converter; the turn, distance and
                // road name events that follow pass their values on untouched.
                callback.onArriveDestination(Converter.convertFromNavArrivedEventBackInfo(navArrivedEventBackInfo));
            }

            @Override
            public void onTurnDirection(int i, long[] trafficEventIds) {
                callback.onTurnDirection(i, trafficEventIds);
            }

            @Override
            public void onSetDistanceToNextEvent(int i) {
                callback.onSetDistanceToNextEvent(i);
            }

            @Override
            public void onSetDistanceTotalLeft(int i) {
                callback.onSetDistanceTotalLeft(i);
            }

            @Override
            public void onSetNextRoadName(String name) {
                callback.onSetNextRoadName(name);
            }

            // Camera list events are ignored here; only the camera enlargement show and hide
            // events below reach the listener.
            @Override
            public void onShowCamera(String type, ArrayList<NavigationCameraDescriptor> navCameraDesc) {
                // empty
            }

            @Override
            public void onShowCameraEnlargement(String enLargeImgName, Drawable drawable) {
                callback.onShowCameraEnlargement(enLargeImgName, drawable);
            }

            @Override
            public void onHideCamera() {
                //empty
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.onHideCameraEnlargement();
            }

            @Override
            public void onShowCrossingEnlargement(String enLargeImgName, Drawable drawable,
                                                  int availHeight) {
                callback.onShowCrossingEnlargement(enLargeImgName, drawable, availHeight);
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.onHideCrossingEnlargement();
            }

            @Override
            public void onShowLanePicture(String s, NavigationLaneDescriptor info) {
                // The lane descriptor is converted by the lane method below, which maps null to
                // null, so the listener can receive a null lane info alongside a non-null name.
                callback.onShowLanePicture(s, convertFromDidiLaneInfo(info));
            }

            @Override
            public void onHideLanePicture(int i, int i1, long l) {
                callback.onHideLanePicture(i, i1, l);
            }

            // This handler and the other empty ones below swallow their events, so the listener
            // never learns of them. They cover school warnings, service info, low GPS signal,
            // toasts, traffic, route selection, map view, car position and pass-point events.
            @Override
            public void onShowWarningSchool(com.didi.map.outer.model.LatLng latLng) {
                //empty
            }

            @Override
            public void onHideWarningSchool() {
                //empty
            }

            @Override
            public void onShowServiceInfo(NavigationServiceDescriptor descriptor) {
                //empty
            }

            @Override
            public void onHideServiceInfo() {
                //empty
            }

            @Override
            public void onGpsStatusChanged(boolean status) {
                callback.onGpsStatusChanged(status);
            }

            @Override
            public void onGpsSwitched(boolean toStatus) {
                callback.onGpsSwitched(toStatus);
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.onRecomputeRouteStarted();
            }

            @Override
            public void onRecomputeRouteFinished(boolean result) {
                callback.onRecomputeRouteFinished(result);
            }

            @Override
            public void onSatelliteValidCountChanged(int count) {
                callback.onSatelliteValidCountChanged(count);
            }

            @Override
            public void onTurnStart() {
                callback.onTurnStart();
            }

            @Override
            public void onTurnCompleted() {
                callback.onTurnCompleted();
            }

            @Override
            public void onGpsSignalLow(boolean isLow) {
                //empty
            }

            @Override
            public void onShowToastText(int s, String s1) {
                //empty
            }

            @Override
            public void showTrafficEvent() {
                //empty
            }

            @Override
            public void onSelectRoute(String s, List<LatLng> latLngs) {
                //empty
            }

            @Override
            public void onRoute(boolean b) {
                //empty
            }

            @Override
            public void onUpdateDrivingRoadName(String s) {
                callback.onUpdateDrivingRoadName(s);
            }

            @Override
            public void onNearRoad(boolean b) {
                callback.onNearRoad(b);
            }

            @Override
            public void onEnterMountainRoad() {
                callback.onEnterMountainRoad();
            }

            @Override
            public void onExitMountainRoad() {
                callback.onExitMountainRoad();
            }

            @Override
            public void onHighWayEntry(String s) {
                callback.onHighWayEntry(s);
            }

            @Override
            public void onHighWayExit(String s) {
                callback.onHighWayExit(s);
            }

            @Override
            public void onTrafficGetFinish(NavigationTrafficResult result) {
                //empty
            }

            // The engine delivers only a string, so each call builds a new speech text object with
            // a null path, a type of 0 and the string as its text.
            @Override
            public void onVoiceBroadcast(String ttsText) {

                TtsText tts = new TtsText();
                tts.path = null;
                tts.type = 0;
                tts.text = ttsText;

                callback.onVoiceBroadcast(tts);
            }

            @Override
            public void onArrivingFreeWay() {
                //empty
            }

            @Override
            public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult,
                                        NavigationEventDescriptor navigationEventDescriptor) {
                //empty
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> latLngs) {
                //empty
            }

            @Override
            public void onCarPositionChange(int i, int i1, float v) {
                //empty
            }

            @Override
            public void onChangeVehicleGray(boolean b) {
                //empty
            }

            @Override
            public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
                //empty
            }

            @Override
            public void onSetTrafficEvent(List<Long> list) {
                //empty
            }
        };
    }

    /**
     * Copies the flag, lane, lane bitmap and start index as they are and converts only the map
     * point; null input gives null.
     */
    public static LaneInfo convertFromDidiLaneInfo(NavigationLaneDescriptor info) {
        if (info == null) {
            return null;
        }

        LaneInfo laneInfo = new LaneInfo();
        laneInfo.flag = info.flag;
        laneInfo.lane = info.lane;
        laneInfo.laneBitmap = info.laneBitmap;
        laneInfo.startIndex = info.startIndex;
        laneInfo.mapPoint = Converter.convertFromDidiLatLng(info.mapPoint);

        return laneInfo;
    }

    /**
     * Ignores the marker argument: each call returns the adapter's views whichever marker asked,
     * so every marker shows the same info window, overturned window and contents.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDidiMultiPositionInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        return new DidiMap.MultiPositionInfoWindowAdapter() {

            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }

        };
    }

    /**
     * The engine pulls the last location from the listener each time it asks, and the result is
     * converted on every call; a null location from the listener reaches the engine as null.
     */
    public static OnLastLocationGetter convertToDidiGetLatestLocationListener(final ILocationChangedListener listener) {
        if (listener == null) {
            return null;
        }

        return new OnLastLocationGetter() {
            @Override
            public NavigationGpsDescriptor getLastKnownLocation() {
                return convertToDidiGpsLocation(listener.getLastKnownLocation());
            }
        };
    }

    /**
     * Passes the order id, business type and scene positionally to the engine's constructor, so
     * their order must match its parameter order.
     */
    public static NavigationExtendInfo convertToDidiOrder(Order order) {
        if (order == null) {
            return null;
        }

        return new NavigationExtendInfo(order.orderId, order.bizType, order.scene);
    }

    /**
     * Builds the same marker-independent adapter as the info window method above, forwarding all
     * three views identically.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDiDitMultiPositionInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }
        };

    }

    /**
     * Forwards the computed zoom delta unchanged; a null listener gives null.
     */
    public static DriverController.CalculateDeltaZoomLevelCallback convertToDiDiCalculateDeltaZoomLevelCallback(final ICalculateDeltaZoomLevelCallback callback) {
        if (callback == null) {
            return null;
        }
        return new DriverController.CalculateDeltaZoomLevelCallback() {
            @Override
            public void onResult(float v) {
                callback.onResult(v);
            }
        };
    }

    /**
     * Reduces the mode to an int. Null input or MODE_AUTO_PASS_NAVI gives 0, and any other mode
     * value gives 1.
     */
    public static int convertToDidiPassNaviMode(PassNaviMode passNaviMode) {
        if (passNaviMode == null) {
            return 0;
        }
        if (passNaviMode.getmPassNaviMode() != PassNaviMode.MODE_AUTO_PASS_NAVI) {
            return 1;
        }
        return 0;
    }

    /**
     * Copies the scalar fields through getters, then builds the button list and both point lists
     * as new lists, so the result holds none of the engine's lists. The loops iterate the getters'
     * results directly, so those must not be null.
     */
    public static MissionInfo convertToDidiMissionInfo(com.didi.navi.outer.model.MissionInfo missionInfo) {
        if (missionInfo == null)
            return null;
        MissionInfo didiMissionInfo = new MissionInfo();
        didiMissionInfo.missionId = missionInfo.getMissionId();
        didiMissionInfo.shapeType = missionInfo.getShapeType();
        didiMissionInfo.missionType = missionInfo.getMissionType();
        didiMissionInfo.missionTitle = missionInfo.getMissionTitle();
        didiMissionInfo.missionPicUrl = missionInfo.getMissionPicUrl();
        didiMissionInfo.routeId = missionInfo.getRouteId();
        // The list is created before the loop, so a mission with no buttons yields an empty list,
        // never null.
        didiMissionInfo.buttonInfo = new ArrayList<>();
        for (com.didi.navi.outer.model.MissionInfo.ButtonInfo buttonInfo : missionInfo.getButtonInfo()) {
            MissionInfo.ButtonInfo didiButtonInfo = new MissionInfo.ButtonInfo();
            didiButtonInfo.buttonPicUrl = buttonInfo.getButtonPicUrl();
            didiButtonInfo.buttonTitle = buttonInfo.getButtonTitle();
            didiButtonInfo.buttonType = buttonInfo.getButtonType();
            didiButtonInfo.buttonValue = buttonInfo.getButtonValue();
            didiMissionInfo.buttonInfo.add(didiButtonInfo);
        }
        // Display positions get the same treatment: the list exists even when the engine returns
        // none.
        didiMissionInfo.showPoss = new ArrayList<>();
        for (GeoPoint geoPoint : missionInfo.getShowPoss()) {
            // Engine points hold microdegrees as integers, and dividing by 1E6 gives degrees; for
            // example, a latitude of 39908765 becomes 39.908765.
            final double latitude = geoPoint.getLatitudeE6() / 1E6;
            final double longitude = geoPoint.getLongitudeE6() / 1E6;
            final com.didi.common.map.model.LatLng didiLatLng = new com.didi.common.map.model.LatLng(latitude, longitude);
            didiMissionInfo.showPoss.add(didiLatLng);
        }
        didiMissionInfo.missionCoors = new ArrayList<>();
        // Applies the same microdegree-to-degree conversion to the mission coordinates, keeping
        // their source order.
        for (GeoPoint geoPoint : missionInfo.getMissionCoors()) {
            final double latitude = geoPoint.getLatitudeE6() / 1E6;
            final double longitude = geoPoint.getLongitudeE6() / 1E6;
            final com.didi.common.map.model.LatLng didiLatLng = new com.didi.common.map.model.LatLng(latitude, longitude);
            didiMissionInfo.missionCoors.add(didiLatLng);
        }

        return didiMissionInfo;
    }

    /**
     * The options and their start, destination and request parameter object are read without
     * checks, so all must be non-null.
     */
    public static PassengerRouteReq covertToDidiPassengerRouteReq(DidiNavigation.RouteSearchOptions routeSearchOptions) {
        final PassengerRouteReq.Builder builder = new PassengerRouteReq.Builder();
        builder.bizType(routeSearchOptions.passengerReqParam.getBizType());
        PassengerRouteReq.DoublePoint destPoint = new PassengerRouteReq.DoublePoint();
        // Coordinates are narrowed from double to float for the request's points, which keeps
        // about seven significant digits.
        destPoint.setLat((float) routeSearchOptions.destination.latitude);
        destPoint.setLng((float) routeSearchOptions.destination.longitude);
        destPoint.setUID(routeSearchOptions.destinationId);
        destPoint.setName(routeSearchOptions.destinationName);
        destPoint.setChooseFlag(routeSearchOptions.destinationSrctag);
        builder.destPoint(destPoint);
        PassengerRouteReq.DoublePoint startPoint = new PassengerRouteReq.DoublePoint();
        startPoint.setLat((float) routeSearchOptions.start.latitude);
        startPoint.setLng((float) routeSearchOptions.start.longitude);
        startPoint.setUID(routeSearchOptions.startId);
        startPoint.setName(routeSearchOptions.startName);
        startPoint.setChooseFlag(routeSearchOptions.startSrctag);
        builder.startPoint(startPoint);
        builder.token(routeSearchOptions.token);
        builder.phone(routeSearchOptions.phoneNumber);
        // The passenger id is optional and is set only when it parses as a long. For example,
        // "12345" sets 12345, an empty string skips the step, and "12a" is logged and skipped. In
        // every case the request is still built.
        if (!TextUtils.isEmpty(routeSearchOptions.passengerId)) {
            try {
                builder.passengerId(Long.valueOf(routeSearchOptions.passengerId));
            } catch (NumberFormatException e) {
                Logger.e("NumberFormatException convert passenger failed " + routeSearchOptions.passengerId);
            }
        }
        // 这个字段控制的是traffic
        builder.needTraffic(routeSearchOptions.withTraffic);
        builder.expectedRouteId(routeSearchOptions.routeId);
        // The caller id is a fixed string, so every request built here carries the same value.
        builder.callerId("android.sdk");
        return builder.build();
    }
}
