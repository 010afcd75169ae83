/*
 * Declares the public contract of a navigation wrapper: callers configure it, give it positions,
 * destinations and a map, ask it to plan, start, refresh or stop a route, and query progress
 * values from it. Results come back through listener interfaces that callers register with setter
 * methods: route planning, off-route search, route recalculation, request state, and a large
 * stream of in-navigation events. The nested classes Option, TrafficInfo, RouteResult and
 * RefreshOption are plain mutable holders passed between caller and implementation. Four no-op
 * listener classes let a caller subclass one and override only the callbacks it cares about.
 */
package com.didi.navi.outer.navigation;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航包装类对外接口
 */
public interface INaviWrapper {

    /**
     * Fields in an interface are implicitly public static final, so these ints are compile-time
     * constants copied into each caller's bytecode. Changing a value only takes effect in callers
     * that are recompiled.
     */
    int RAPID_NAVSCENE = 1;
    int COMMON_NAVSCENE = 0;
    int DRIVER_NAVSCENE = -1;
    int TOAST_STYLE_SIGH = 1;
    int TOAST_KIND_DOLPHIN = -1;
    int TRAFFICTIME = 0;
    int TRAFFICLIGHTCNT = 2;
    /**
     * The calculation-type values here are 0, 1 and 3; none of them is 2.
     */
    int CALC_TYPE_DRAW_NAV = 0;
    int CALC_TYPE_DRAW_LINE = 1;
    int CALC_TYPE_SYNC_PASSENGER = 3;

    /**
     * These constants are plain ints with overlapping values: 1 is also RAPID_NAVSCENE and
     * TOAST_STYLE_SIGH. The compiler will not stop a constant from one group being passed where
     * another group is expected.
     */
    int DISTANCE2DES = 1;
    /**
     * This annotation has no members and SOURCE retention, so the compiler discards it. Marking
     * setNaviScene's parameter with it documents intent but does not restrict which ints are
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NaviScene {
    }

    /**
     * Like NaviScene, this marker is dropped at compile time and puts no check on the int passed
     * to getNavRouteProperty.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface routeProperty {
    }

    /**
     * A nested class in an interface is implicitly public and static, so Option can be created
     * without a wrapper instance. It is a mutable bean whose setters store values without
     * validation, and its defaults are the field initializers below.
     */
    class Option {
        /**
         * This always returns false. The backing field is final and initialized to false, and
         * setUseDefaultRes ignores its argument.
         */
        public boolean isUseDefaultRes() {
            return useDefaultRes;
        }

        /**
         * 使用NE默认的的资源
         */
        @Deprecated
        public void setUseDefaultRes(boolean useDefaultRes) {
            // NO-OP
        }

        /**
         * Being final and never assigned anywhere else, this stays false for every Option
         * instance.
         */
        private final boolean useDefaultRes = false;
        /**
         * The default line width is 10; setNavigationLineWidth replaces it with any int, including
         * zero or negative values.
         */
        private int navigationLineWidth = 10;
        private boolean multiRouteEnable = false;
        private boolean dynamicRouteEnable = false;
        /**
         * Compass mode is on by default, unlike the multi-route, dynamic-route,
         * crossing-enlargement and electronic-eye flags, which start off.
         */
        private boolean compassMode = true;

        public boolean isBTSScene() {
            return isBTSScene;
        }

        public void setIsBTSScene(boolean isBTSScene) {
            this.isBTSScene = isBTSScene;
        }

        private boolean isBTSScene = false;
        /**
         * Vehicle starts as an empty string rather than null, so getVehicle returns non-null
         * unless setVehicle(null) is called.
         */
        private String vehicle = "";
        //是否开启路口放大图
        private boolean crossingEnlargeEnable = false;
        //是否开启电子眼
        private boolean electriEyesEnable = false;

        /**
         * 控制规划路线结束的时候是否将线擦除
         **/
        private boolean isEraseLine = true;

        // 路况参数
        public boolean isNewAccidentBubbleEnable() {
            return newAccidentBubbleEnable;
        }

        public void setNewAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
            this.newAccidentBubbleEnable = newAccidentBubbleEnable;
        }

        /**
         * New-style accident bubbles are off unless a caller enables them.
         */
        private boolean newAccidentBubbleEnable = false;

        /**
         * 是否自动选择导航路线
         */
        private boolean  autoChooseNaviRoute    = true;
        /**
         * Retry delay defaults to 5000, the touch recovery value to 8000, and the retry count to
         * 10. No unit or range is enforced, and the setters accept any int.
         */
        private int      reTryDelayTime         = 5000;
        private int      mapRecoverAfterTouch   = 8000;
        //重试次数默认是10
        private int      retryCount             = 10;
        /**
         * Both of these flags default to true; a caller must explicitly turn them off.
         */
        private boolean  parallelOffRouteEnable = true;
        private boolean  yawResidentialEnable   = true;
        /**
         * The default operation model is 1; the setter stores any int unchanged.
         */
        private int      autoOperationModel     = 1;

        /**
         * This stays null until setConfig is called, so getConfig on a fresh Option returns null.
         */
        private NavigationWrapper.NavigationPlanConfig config;

        public boolean isCompassMode() {
            return compassMode;
        }

        public void setCompassMode(boolean compassMode) {
            this.compassMode = compassMode;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public boolean isEraseLine() {
            return isEraseLine;
        }

        public void setEraseLine(boolean eraseLine) {
            isEraseLine = eraseLine;
        }

        public int getNavigationLineWidth() {
            return navigationLineWidth;
        }

        /**
         * The width is stored exactly as passed; no lower or upper bound is checked.
         */
        public void setNavigationLineWidth(int navigationLineWidth) {
            this.navigationLineWidth = navigationLineWidth;
        }

        public boolean isMultiRouteEnable() {
            return multiRouteEnable;
        }

        public void setMultiRouteEnable(boolean multiRouteEnable) {
            this.multiRouteEnable = multiRouteEnable;
        }

        public boolean isDynamicRouteEnable() {
            return dynamicRouteEnable;
        }

        public void setDynamicRouteEnable(boolean dynamicRouteEnable) {
            this.dynamicRouteEnable = dynamicRouteEnable;
        }

        public boolean isAutoChooseNaviRoute() {
            return autoChooseNaviRoute;
        }

        /**
         * The parameter name differs from the field, but the value is written to
         * autoChooseNaviRoute, which isAutoChooseNaviRoute reads.
         */
        public void setAutoChooseNaviRoute(boolean autoSetNaviRoute) {
            this.autoChooseNaviRoute = autoSetNaviRoute;
        }

        public boolean isCrossingEnlargeEnable() {
            return crossingEnlargeEnable;
        }

        public void setCrossingEnlargeEnable(boolean crossingEnlargeEnable) {
            this.crossingEnlargeEnable = crossingEnlargeEnable;
        }

        public boolean isElectriEyesEnable() {
            return electriEyesEnable;
        }

        public void setElectriEyesEnable(boolean electriEyesEnable) {
            this.electriEyesEnable = electriEyesEnable;
        }

        public int getReTryDelayTime() {
            return reTryDelayTime;
        }

        /**
         * The delay is stored without validation, so zero or negative values reach whatever code
         * reads getReTryDelayTime.
         */
        public void setReTryDelayTime(int reTryDelayTime) {
            this.reTryDelayTime = reTryDelayTime;
        }

        public int getMapRecoverAfterTouch() {
            return mapRecoverAfterTouch;
        }

        public void setMapRecoverAfterTouch(int mapRecoverAfterTouch) {
            this.mapRecoverAfterTouch = mapRecoverAfterTouch;
        }

        public int getRetryCount() {
            return retryCount;
        }

        /**
         * The count is stored unchecked; a value of 0 or below passes straight through.
         */
        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }


        public NavigationWrapper.NavigationPlanConfig getConfig() {
            return config;
        }

        /**
         * Only the reference is stored. Later changes to the same config object are therefore seen
         * through getConfig.
         */
        public void setConfig(NavigationWrapper.NavigationPlanConfig config) {
            this.config = config;
        }

        public boolean isParallelOffRouteEnable() {
            return parallelOffRouteEnable;
        }

        public void setParallelOffRouteEnable(boolean parallelOffRouteEnable) {
            this.parallelOffRouteEnable = parallelOffRouteEnable;
        }

        public boolean isYawResidentialEnable() {
            return yawResidentialEnable;
        }

        public void setYawResidentialEnable(boolean yawResidentialEnable) {
            this.yawResidentialEnable = yawResidentialEnable;
        }

        public int getAutoOperationModel() {
            return autoOperationModel;
        }

        public void setAutoOperationModel(int autoOperationModel) {
            this.autoOperationModel = autoOperationModel;
        }
    }

    /** 路况信息 **/
    class TrafficInfo {
        /**
         * Public mutable fields with Java defaults: inJamSection is false, the ints are 0, and
         * roadName is null until assigned.
         */
        public boolean inJamSection = false;
        public int type;
        public String roadName;
        public int distance;
        public int time; //预估经过路况需要时间

        /**
         * String concatenation turns a null roadName into the text null inside the quotes. For
         * example, a fresh instance prints TrafficInfo{inJamSection=false, type=0,
         * roadName='null', distance=0, time=0}.
         */
        @Override
        public String toString() {
            return "TrafficInfo{" +
                    "inJamSection=" + inJamSection +
                    ", type=" + type +
                    ", roadName='" + roadName + '\'' +
                    ", distance=" + distance +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * This is the payload handed to OnCalculateRouteListener.onCalculateRouteFinish. Every field
     * starts at its Java default, so routes and errMessage are null unless the producer sets them.
     */
    class RouteResult{
        /**
         * The list is declared as ArrayList rather than List, so assigning any other List
         * implementation will not compile.
         */
        public ArrayList<NavigationPlanDescriptor> routes;
        public String errMessage;
        public int refreshType;
        public int calculateType;
    }

    /**
     * This is the extra argument for the two-argument refreshRoute overload.
     */
    class RefreshOption {
        /**
         * The index starts at -1 rather than 0, while eventIconId starts as null.
         */
        public int eventIconIndex = -1;
        public String eventIconId;
    }

    // ------------------------------------- 接口定义 ---------------------------------------------

    /**
     * 设置导航参数
     * */
    void setOption(Option option);

    /**
     * Returns the Option held by the implementation; whether that is the same instance given to
     * setOption is not fixed by this contract.
     */
    Option getOption();

    boolean setPassPointNavMode(int mode);

    /**
     * 设置小车样式图片
     */
    void setCarMarkerBitmap(BitmapDescriptor carBitmap, BitmapDescriptor carMaskBitmap);

    boolean IsMandatoryLocalNav();

    int getRecentlyPassedIndex();

    void setVoiceAssistantState(int state);

    void navPushData(int type, String json);

    /**
     * 设置开始位置
     */
    void setStartPosition(NavigationGpsDescriptor startPos);

    /**
     * 更新当前位置
     */
    void updateDefaultPosition(LatLng pos, float dir);

    /**
     * 设置导航Mp3包根目录
     */
    void setMp3PkgDirName(String dir);

    /**
     * All six strategy switches are plain booleans passed by position, so swapping two arguments
     * compiles silently.
     */
    void setRouteStrategy(boolean takeHighway, boolean takeTrafficJam, boolean takeFee7, boolean useSound,
                          boolean bIsBaiduCpl, boolean enableFeature);

    void setRealDayNight(boolean isNight);

    /**
     * 设置引导线的终点位置
     */
    void setGuidelineDest(LatLng destination);

    void setDestinationAOI(Polygon polygon);

    void setDestinationPosition(LatLng position);

    void setTrafficGuideBarn(double barnOrderTime, PointF barnStart, PointF barnDestination, double barnDirection);

    /**
     * 设置导航回调
     */
    void setNaviCallback(OnNavigationListener onNavigationListener);

    /**
     * 设置规划路线的回调
     */
    void setSearchRouteCallbck(OnNavigationPlanListener listener);

    /**
     * 设置偏航路线的回调
     */
    void setSearchOffRouteCallback(OnNavigationLostListener listener);

    /**
     * 设置算路完成的回调
     */
    void setCalculateRouteCallback(OnCalculateRouteListener listener);


    void setMapVisibility(boolean visibility);

    /**
     * 选择新路线
     */
    void chooseNewRoute();

    /**
     * 选择旧路线
     */
    void chooseOldRoute();


    void setTrafficDataForPush(byte[] pushData);

    void closeCurrentMJO();

    /**
     * 查看当前选择的路线
     */
    NavigationPlanDescriptor getCurrentRoute();

    void notifyBigShow(boolean startTo, float zoom);

    void arriveDestination();

    /***
     * 查看是否已经到达目的地
     */
    boolean isArrivedDestination();

    /**
     * 语音播放结束
     */
    void voicePlayFinish(VoicePlayFinishInfo voicePlayFinishInfo);

    void setDayNight(boolean isNight);

    void setLandScapeView(boolean style);

    float getDrivedDistance();

    void showNewVecEnlargeMap();

    void hideNewVecEnlargeMap(boolean isBtnHide);

    /**
     * The view bounds and the four padding ints are passed together in one call.
     */
    void setFullScreenViewBounds(List<DidiMap.ViewBounds> bounds,
                                 int leftpadding,
                                 int toppadding,
                                 int rightpadding,
                                 int bottompadding);

    /**
     * changeBetterRoute and calculateRoute report their outcome as a boolean rather than through a
     * listener argument.
     */
    boolean changeBetterRoute();

    boolean calculateRoute(int routeType);

    /**
     * 开始导航
     */
    void startNavi(NavigationPlanDescriptor plan);

    boolean isNight();

    void setElements4FullScreen(List<IMapElement> elements);

    void fullScreen2D(int pointRemain);

    void setNavigationLineMargin(int topMargin, int bottomMargin, int leftMargin, int rightMargin);

    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    void setWayPoints(List<LatLng> list);

    void stopNavi();

    void removeFromMap();

    void setDidiMap(DidiMap mapview);

    /**
     * Deprecated. setDidiMap above takes a DidiMap rather than a MapView.
     */
    @Deprecated
    void setMapView(MapView mapView);

    Marker getCarMarker();

    LatLng getCarPosition();

    /**
     * This call takes its own plan listener and data downloader instead of the ones registered
     * through setSearchRouteCallbck and setRouteDownloader. The order id, start and end points,
     * direction, waypoints and strategy settings are all passed explicitly.
     */
    void startExtraRouteSearch(String orderId,
                               OnNavigationPlanListener onNavigationPlanListener,
                               OnNavigationDataDownloaderJson onNavigationDataDownloaderJson,
                               LatLng startPosition,
                               LatLng endPosition,
                               float startDir,
                               boolean isOnline,
                               boolean isDynamic,
                               boolean isSendReq,
                               boolean isShowReq,
                               List<LatLng> wayPoints,
                               int lineDrawType,
                               int strategyType,
                               float averageSpeed,
                               String carLicence,
                               int roadType,
                               int passId);

    /**
     * 设置小地图状态
     */
    void setMJOEnable(boolean isEnable);

    void onDestroy();

    boolean playMannalVoice();

    void setSpecialLightMode(boolean isOpen);

    int getRemainingDistance(int distanceType);

    float getTurnDistancePercent();

    int getRemainingTime(int timeType);

    String getNGVoiceContent(int voiceType);

    void setRouteDownloader(OnNavigationDataDownloaderJson downloaderJson);

    OnNavigationDataDownloaderJson getRouteDownloader();

    /**
     * The element list and the four padding ints are passed in one call, without a view-bounds
     * list.
     */
    void zoomAndOverview(List<IMapElement> elements, int left, int top, int right, int bottom);

    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements, int padding);

    /**
     * This overload adds a view-bounds list and four separate side values to the points, elements
     * and padding of the three-argument form above.
     */
    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements, int padding,
                         List<DidiMap.ViewBounds> bounds, int left, int top, int right, int bottom);

    /**
     * 设置导航场景
     */
    void setNaviScene(@NaviScene int scene);

    /**
     * Passenger route calculation takes a whole request object and returns a boolean.
     */
    boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq);

    void sendActionToNG(int actionType);

    TrafficInfo getTrafficInfo();

    List<LatLng> getWayPoints();

    NavMatchedRouteInfo getMatchedRouteInfo();

    boolean forcePassNext();

    void setAutoSetNaviMode(boolean isAutoSetMode);

    LatLng getMatchedPoint();

    void doPassPointChangedRequest(List<NavigationNodeDescriptor> passPoints);

    void switchToRoadType(int supportRoadType);

    void setKeepTrafficEvent(boolean isKeepTip);

    /**
     * The one-argument form takes no RefreshOption; the overload below adds one.
     */
    void refreshRoute(int type);

    void rejectChargeRoute();

    void refreshRoute(int type, RefreshOption option);

    void selectMapLine(long index);

    void setTtsListener(OnNavigationTtsListener pOnTtsListener);

    void setNGVoicePlayMode(int mode);

    void setGuideInfo(NaviPoi naviPoi, String eventId);

    long getNavRouteProperty(long routeId, @routeProperty int property);

    /**
     * Deprecated test hook that takes raw bytes.
     */
    @Deprecated
    void setTestData(byte[] data);

    /**
     * Traffic and accident dialog states are each keyed by a long id paired with a boolean.
     */
    void setTrafficDialogState(long id, boolean state);
    void setAccidentDialogState(long id, boolean state);

    void notifyTrafficDialogShow(long id, boolean show);

    void setCurRoadNameVisible(boolean isVisible);

    /**
     * Destination changes carry their own plan listener instead of the one set through
     * setSearchRouteCallbck.
     */
    void changeDestination(NaviPoi naviPoi, OnNavigationPlanListener listener);

    long getNaviDestinationId();

    /**
     * 设置导航请求状态的回调
     * @param listener
     */
    void setNavigationRequestStateCallback(OnNavigationRequestStateListener listener);

    /**
     * These four members register and control the navigation mission dialog and the
     * traffic-for-push listener. naviMissionDialogShow takes a long title resource id.
     */
    void setTrafficForPushListener(OnTrafficForPushListener listener);
    void naviMissionDialogDisMiss();
    void naviMissionDialogShow(long titleResId);
    void setNaviMissionListener(NaviMissionListener listener);

    /**
     * 设置路况图标icon 状态
     */
    void setTrafficGuideIconState(boolean isShowTfIcon);

    /**
     * Implements all eight OnNavigationLostListener methods with empty bodies. Subclass it to
     * override only the callbacks you need; anything left alone does nothing.
     */
    class OnNavigationLostListenerEmptyImpl implements INaviWrapper.OnNavigationLostListener {

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes, String response, boolean isChoose) {}
        @Override
        public void onParallelRoadFail() {}
        @Override
        public void onBeginToSearch(int routeType) {}
        @Override
        public void onNavigationFence() {}
        @Override
        public void onOffRouteRetryFail() {}
        @Override
        public void onOffRouteRequestTimeOut() {}

        /**
         * The parameter names here differ from the interface's, which Java allows; the callback
         * still receives the route list and the response string.
         */
        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> routes, String response) {}

        @Override
        public void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> routes, String response) {}
    }

    /**
     * Implements all three plan callbacks as no-ops, so a subclass overriding only
     * onFinishToSearch ignores the begin and retry-fail signals.
     */
    class OnNavigationPlanListenerEmptyImpl implements OnNavigationPlanListener {
        @Override
        public void onBeginToSearch() {
        }

        @Override
        public void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper) {
        }

        @Override
        public void onRetryFail() {

        }

    }

    /**
     * A no-op calculate listener; the RouteResult it receives is discarded.
     */
    class OnCalculateRouteListenerEmptyImpl implements OnCalculateRouteListener {

        @Override
        public void onCalculateRouteFinish(RouteResult plans) {
        }
    }

    /**
     * Gives every abstract OnNavigationListener method a body, so a subclass compiles after
     * overriding any subset. Void callbacks do nothing. Several interface default methods, such as
     * onTrafficEventListChanged and onLaneLinePicture, are not overridden here and keep their
     * empty default bodies.
     */
    class OnNavigationListenerEmptyImpl implements OnNavigationListener {

        /**
         * Returns false, so a subclass that does not override this reports MJO as not ready.
         */
        @Override
        public boolean isMJOReady() {
            return false;
        }

        /**
         * Returns 0, the same value as the interface's default getDialogState.
         */
        @Override
        public int getDialogState() {
            return 0;
        }

        @Override
        public void onArrivingFreeWay() {
        }

        @Override
        public void onHighWayEntry(String highWayName) {
        }

        @Override
        public void onHighWayExit(String highWayName) {
        }

        @Override
        public void onTurnDirection(int turnIconId, long[] iconResIds) {
        }

        @Override
        public void onTrafficBtnIconShow(boolean show) {
        }

        @Override
        public void onExitMountainRoad() {
        }

        @Override
        public void onEnterMountainRoad() {
        }

        @Override
        public void onTurnCompleted() {
        }

        @Override
        public void onTurnStart() {
        }

        @Override
        public void onPassPassed(String iconResString, NavArrivedEventBackInfo navArrivedEventBackInfo) {
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
        }

        @Override
        public void onArriveBasicRouteDest() {
        }

        @Override
        public void onVoiceBroadcast(String msg) {
        }

        @Override
        public void onUpdateDrivingRoadName(String roadName) {
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
        }

        @Override
        public void onSetDistanceTotalLeft(int distance) {
        }

        @Override
        public void onSetLightLeftCnt(int cnt) {
        }

        @Override
        public void onOffRoute(int status) {
        }

        @Override
        public void onRecomputeRouteStarted() {
        }

        @Override
        public void onRecomputeRouteFinished(boolean isRouteFound) {
        }

        @Override
        public void onGpsStatusChanged(boolean isOpen) {
        }

        @Override
        public void onRoute(boolean isOk) {
        }

        @Override
        public void onShowCameraEnlargement(String snapShotRectStr, Drawable piclResId) {
        }

        @Override
        public void onHideCameraEnlargement() {
        }

        @Override
        public void onShowPassPointVerify() {
        }

        @Override
        public void onHidePassPointVerify() {
        }


        @Override
        public void onGpsSignalLow(boolean bigNaviLabelShow) {
        }

        @Override
        public void onHideCamera() {

        }

        @Override
        public void onShowCamera(String mapRect, final ArrayList<NavigationCameraDescriptor> cameraDescriptor) {
        }


        @Override
        public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> navFacilityLst) {
        }

        @Override
        public void onHideHighwayFacility() {
        }

        @Override
        public void onShowHighwayFacility(ArrayList<NavHighwayFacility> navFacilityLst) {
        }

        @Override
        public void onSetNextRoadName(final String nextRoadName) {
        }

        @Override
        public void onShowCrossingEnlargement(String snapShotRectStr, Drawable pbcl, int type) {
        }

        @Override
        public void onHideCrossingEnlargement() {
        }

        @Override
        public void notifyDayNight(boolean isNight) {

        }

        @Override
        public void onShowSpeedIcon(NavSpeedInfo speedCameraBack) {

        }

        @Override
        public void onHideSpeedIcon() {

        }

        @Override
        public void onShowQRPayIcon(String payQRImageUrl) {

        }

        @Override
        public void onHideQRPayIcon() {

        }

        @Override
        public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameraDescriptor) {

        }

        @Override
        public void onChangeVehicleGray(boolean gray) {
        }

        @Override
        public void showTrafficEvent() {
        }

        @Override
        public void onShowNoParkHint(String drawableRect, String imageUrl) {
        }

        @Override
        public void onHideNoParkHint() {
        }

        @Override
        public void onShowLanePicture(String javaRect, NavigationLaneDescriptor lanePic) {

        }

        @Override
        public void onHideLanePicture(int javaRect, int angle, long navLane) {

        }

        @Override
        public void onParallelRoadYaw(int conf, int type) {
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo info) {

        }

        @Override
        public void onShowWarningSchool(LatLng pos) {
        }

        @Override
        public void onHideWarningSchool() {
        }

        @Override
        public void onGpsSwitched(boolean isOpened) {
        }

        @Override
        public void onResetState() {

        }

        @Override
        public void onSetTrafficEvent(List<Long> trafficEventList) {
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> lightIds, ArrayList<LatLng> latLngs) {
        }

        @Override
        public void onRouteChangeNaviInner(NavigationPlanDescriptor plan) {
        }

        @Override
        public void onFullScreen() {
        }

        @Override
        public void onUpdateMapView(String mapRectString, NavigationAttachResult navigationDrawLineResult, NavigationEventDescriptor trafficForPushLineResult) {

        }

        @Override
        public void onCarPositionChange(int order, double distance, float direction) {

        }

        @Override
        public void onSatelliteValidCountChanged(int satelliteCount) {

        }

        @Override
        public void onSelectRoute(String routeId, List<LatLng> line) {

        }

        @Override
        public void onOperationStatus(boolean isPlay) {

        }

        @Override
        public void onContinueTurnDirection(long iconId, String text) {

        }

        @Override
        public void onDisplayTrafficAccidentDialog(MapTrafficIcon trafficBubbleEvent, boolean displayStatus) {

        }

        @Override
        public void onNearRoad(boolean isNear) {

        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {

        }

        @Override
        public void onShowToastText(int kind, String text) {

        }

        /**
         * This overload, taking ids and ints, is abstract in the interface, so it has to be
         * implemented here.
         */
        @Override
        public void onAccidentBubbleShow(long id, int position, int direction) {}

        /**
         * This overload has a default in the interface; overriding it with an empty body changes
         * no behaviour.
         */
        @Override
        public void onAccidentBubbleShow(MapTrafficIcon bubbleEvent) {}

        @Override
        public void onHideServiceInfo() {

        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor serviceDescriptor) {

        }

        @Override
        public void onSetTrafficEventV2(List<MapTrafficIcon> trafficEventList) {

        }

        @Override
        public void onShowMJO() {

        }

        @Override
        public void onHideMJO() {

        }

        @Override
        public void onGpsSignalChange(int level) {

        }
    }

    /**
     * Has one abstract method, so a lambda can implement it.
     */
    interface OnCalculateRouteListener {
        //重新规划线后的回调
        void onCalculateRouteFinish(RouteResult routeResult);
    }

    /**
     * The parameter names here do not have to match the names in
     * OnNavigationLostListenerEmptyImpl; Java only matches the types.
     */
    interface OnNavigationLostListener {
        //路线规划回来的回调
        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> route, String routeResId, boolean calcuCount);

        void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> allRoutes, String RouteResId);

        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> allRoutes, String RouteResId);

        void onBeginToSearch(int routeType);
        void onOffRouteRetryFail();
        void onOffRouteRequestTimeOut();
        void onNavigationFence();
        void onParallelRoadFail();

    }

    /**
     * Has three abstract methods, so a lambda cannot implement it. Use
     * OnNavigationPlanListenerEmptyImpl or a full implementation.
     */
    interface OnNavigationPlanListener {

        void onBeginToSearch();

        void onFinishToSearch(SearchRouteResultWrapper result);

        void onRetryFail();
    }

    interface OnNavigationListener {
        void onPassPassed(String roadName, NavArrivedEventBackInfo navArrivedEventBackInfo);

        //到达目的地
        void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo);

        /**
         *到达目的地（base）
         */
        void onArriveBasicRouteDest();

        void onArrivingFreeWay();

        //播放语音
        void onVoiceBroadcast(String roadName);

        //前方驶入的高架名字
        void onHighWayEntry(String roadName);

        //前方驶出的高架 名字
        void onHighWayExit(String roadName);

        void onChangeVehicleGray(boolean isGray);

        void onTurnDirection(int turnIconId, long[] iconResIds);

        void onTurnCompleted();

        void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameraComming);

        //更新当前行驶道路
        void onUpdateDrivingRoadName(String roadName);

        void onTurnStart();

        void onUpdateTraffc(ArrayList<Integer> lightsIds, ArrayList<LatLng> lightsPos);

        //更新关联路况icon list
        void onSetTrafficEvent(List<Long> trafficEventList);

        /**
         * onSetTrafficEvent above, which takes a list of long ids, is abstract; this
         * MapTrafficIcon variant and onTrafficEventListChanged have empty defaults.
         */
        default void onSetTrafficEventV2(List<MapTrafficIcon> trafficEventList) {
        }

        default void onTrafficEventListChanged(List<MapTrafficIcon> trafficEventList) {
        }

        /**
         * The default does nothing; an implementation that never overrides this does not react to
         * accident dialog display changes.
         */
        default void onDisplayTrafficAccidentDialog(MapTrafficIcon trafficBubbleEvent, boolean displayStatus) {
        }

        void onTrafficBtnIconShow(boolean show);

        void onTrafficGetFinish(NavigationTrafficResult result);

        //设定下一个路况事件的距离
        void onSetDistanceToNextEvent(int distanceToNextEvent);

        //设定“总距离”还剩多少到目的地
        void onSetDistanceTotalLeft(int distanceTotal);

        //设定路上红绿灯数量
        void onSetLightLeftCnt(int lightsLeftCount);

        //下一个路口的道路名字
        void onSetNextRoadName(String nextRoadName);

        //Gps 状态转换
        @Deprecated
        void onGpsStatusChanged(boolean isGpsOk);

        //偏航
        void onOffRoute(int errno);

        //开始重新规划路线
        @Deprecated
        void onRecomputeRouteStarted();
        //重新规划路线结束
        @Deprecated
        void onRecomputeRouteFinished(boolean isRerouteCalculateSuccess);

        /**
         * The parameter is named isNationalRoad here but isOk in the empty implementation; only
         * its boolean type is fixed.
         */
        void onRoute(boolean isNationalRoad);

        void onRouteChangeNaviInner(NavigationPlanDescriptor plan);

        void onResetState();

        void onNearRoad(boolean isNear);

        void notifyDayNight(boolean isNight);

        //show 实景图
        void onShowCameraEnlargement(String snapShotRect, Drawable picResId);

        void onHideCameraEnlargement();
        void onHideCrossingEnlargement();

        void onShowPassPointVerify();
        void onHidePassPointVerify();

        /**
         * Deprecated yet still abstract, like onGpsStatusChanged above, so implementers must still
         * provide a body.
         */
        @Deprecated
        void onGpsSwitched(boolean isGpsOpen);

        void onGpsSignalLow(boolean isShow);

        /**
         * The final modifier on an interface method parameter has no effect on implementations,
         * which may declare it with or without final.
         */
        void onShowCamera(String roadName, final ArrayList<NavigationCameraDescriptor> cameraDescriptor);

        void onHideCamera();

        void onShowCrossingEnlargement(String snapShotRect, Drawable picResId, int type);

        /**
         * Both school-warning callbacks are deprecated but abstract, so every implementation still
         * has to supply them.
         */
        @Deprecated
        void onShowWarningSchool(LatLng roadName);

        @Deprecated
        void onHideWarningSchool();

        void onShowHighwayFacility(ArrayList<NavHighwayFacility> navFacilityLst);

        void onHideHighwayFacility();

        void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> navFacilityLst);

        void onFullScreen();

        void onShowSpeedIcon(NavSpeedInfo speedCameraBack);

        void onHideSpeedIcon();

        void onShowQRPayIcon(String payQRImageUrl);
        void onHideQRPayIcon();
        /**
         * The default returns 0; implementations override it to report another dialog state.
         */
        default int getDialogState() {
            return 0;
        }
        /**
         * Passes three values in one callback: a map rectangle string, an attach result and an
         * event descriptor.
         */
        void onUpdateMapView(String mapRectString,
                             NavigationAttachResult navigationAttachResults,
                             NavigationEventDescriptor    trafficForPushResults);

        /**
         * Parameters are an int index, a double and a float. The empty implementation names them
         * order, distance and direction, but only the types are binding.
         */
        void onCarPositionChange(int index, double segmentDis, float speed);

        void onSatelliteValidCountChanged(int satelliteCount);

        void onShowNoParkHint(String drawbleRect, String imageUrl);

        void onHideNoParkHint();

        void onShowLanePicture(String rect, NavigationLaneDescriptor event);

        void onHideLanePicture(int mode, int status, long event);

        void onSelectRoute(String modelid, List<LatLng> sugRoute);

        void onShowMJO();

        void onHideMJO();

        /**
         * This is one of only two OnNavigationListener methods declared here with a return value;
         * getDialogState is the other.
         */
        boolean isMJOReady();

        void onOperationStatus(boolean status);

        /**
         * This has an empty default; the empty implementation overrides it with another empty
         * body.
         */
        default void onContinueTurnDirection(long continueIconId, String edogDragId) {
        }

        void onShowToastText(int toastType, String displayText);

        /**
         * Both mountain-road callbacks are deprecated but abstract.
         */
        @Deprecated
        void onEnterMountainRoad();
        @Deprecated
        void onExitMountainRoad();

        /**
         * The street-view and new enlarge-map notifications below, like this one, are defaults
         * that do nothing unless overridden.
         */
        default void onLaneLinePicture(int edogID, NavigationLaneDescriptor fileResName) {
        }

        default void onNotifyStreetViewOfDestShow(StreetViewOfDest destViewInfo) {
        }

        default void onNotifyStreetViewOfDestHide() {
        }

        default void onNotifyNewEnlargeMapShow() {
        }

        default void onNotifyNewEnlargeMapHide() {
        }

        /**
         * The service-info pair is deprecated but abstract, so implementers still need both
         * methods.
         */
        @Deprecated
        void onHideServiceInfo();
        @Deprecated
        void onShowServiceInfo(NavigationServiceDescriptor destViewInfo);

        default void onNotifyTrafficDialogEvent(ClickBlockBubbleParam bubbleParam) {
        }

        /**
         * Two overloads share this name: this MapTrafficIcon form has an empty default, while the
         * id, type and direction form below is abstract.
         */
        default void onAccidentBubbleShow(MapTrafficIcon icon) {
        }

        void onAccidentBubbleShow(long traIconId, int traType, int direction);

        void onParallelRoad(ParallelRoadInfo info);

        /**
         * The two-int form is deprecated and abstract; the ParallelRoadInfo overload on the next
         * line defaults to doing nothing.
         */
        @Deprecated
        void onParallelRoadYaw(int offset, int type);
        default void onParallelRoadYaw(ParallelRoadInfo info){}

        @Deprecated
        void showTrafficEvent();

        /**GPS切换信号*/
        default void onGpsSignalChange(int level) {
        }
    }

    /**
     * These two setters sit after the nested listener types but belong to the wrapper contract
     * like the methods above.
     */
    void setDynamicRouteListener(DynamicRouteListener listener);

    void set3D(boolean is3DCarMaker);

    /**
     * All four request-state callbacks receive the same NavigationStateWrapper type. Register it
     * through setNavigationRequestStateCallback; no empty implementation of it is declared here,
     * so callers implement all four.
     */
    interface OnNavigationRequestStateListener {
        void onBegin(NavigationStateWrapper wrapper);
        void onFinish(NavigationStateWrapper wrapper);
        void onTimeout(NavigationStateWrapper wrapper);
        void onCancel(NavigationStateWrapper wrapper);
    }
}
