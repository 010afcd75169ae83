/*
 * Declares the two-way contract between a navigation presenter and the screen it drives.
 * INavigationPresenter takes clicks, map events, voice commands and host settings, and
 * INavigationView lists the screen updates the presenter can push. The two are linked both ways:
 * the view extends IBaseView parameterised with the presenter, while the presenter returns its
 * view from getView and is handed one through setCurrentNavView. Hosts plug in through nested
 * callback interfaces, each with its own setter, NavigationClickListener on the view and the rest
 * on the presenter. Apart from shared int constants and a few default methods, nothing here has
 * behaviour.
 */
package com.didi.nav.sdk.common.navigation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.IBaseView;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no methods of its own and acts only as a namespace that keeps the presenter, the view and
 * their shared constants together.
 */
public interface DiDiNavigationContract {

    /**
     * Dialog kind codes 1 to 4. As compile-time constants they are copied into every class that
     * uses them, so changing a value only takes effect once each user is recompiled.
     */
    public final static int NAV_DIALOG_ONE_KEY_REPORT = 1;
    public final static int NAV_DIALOG_QUICK_SETTINGS = 2;
    public final static int NAV_DIALOG_TRAFFIC_EVENT = 3;
    public final static int NAV_DIALOG_MODIFY_DEST = 4;

    /**
     * Presenter side: callers use it to start and stop navigation, zoom, switch routes and roads,
     * and enter the voice assistant. They also read back ETA and EDA text, remaining distance and
     * time, the current route id and mode flags, and register the host callbacks declared below.
     */
    interface INavigationPresenter {

        /**
         * These status codes reuse the values 1 to 4, which the view type and dialog constants
         * also use, so a bare int cannot be told apart without knowing which group the caller
         * meant.
         */
        public final static int NAV_STATUS_RETRY_FOR_CLICK = 1;
        public final static int NAV_STATUS_UPDATING = 2;
        public final static int NAV_STATUS_NO_DATA = 3;
        public final static int NAV_STATUS_NO_ENTER_FULL = 4;

        /**
         * Held as a String, so any check against it has to use equals, because == compares
         * references.
         */
        public final static String NAV_ERROR_CODE_BACKUP_APLUS = "999";

        /**
         * getCurNavViewType and setCurNavViewType pass a plain int, so nothing at compile time
         * keeps a value inside 1 to 3; the implementation has to handle anything else.
         */
        public final static int NAV_VIEW_TYPE_LIGHT = 1;
        public final static int NAV_VIEW_TYPE_FULL_PORTRAIT = 2;
        public final static int NAV_VIEW_TYPE_FULL_LANDSCAPE = 3;

        String getNextBroadcast();

        String getFormatETAText();

        String getETAText();

        String getEDAText();

        boolean onClickNaviModeChange();

        void onClickQuickSetting();

        void clickIllegalParkingView();

        void onClickReport();

        void onCloseClick();

        void onDataRetryClick();

        void onClickVoiceAssistIcon();

        void onMapVisibility(boolean visible);

        void zoomAndOverView(List<IMapElement> myEles, int w, int h, int topPadding, int bottomPadding);

        void forcePassNext();

        int getRemainDistance(int status);

        int getRemainTime(int status);

        float getDrivedDistance();

        void resetToDefaltZoomBack();

        /**
         * The short overload has no view bounds and no margins. The long one lets a caller pass
         * DidiMap.ViewBounds and left, top, right and bottom insets for each call.
         */
        void zoomToLeftRoute(List<IMapElement> myEles, List<LatLng> points, int status);

        void zoomToLeftRoute(List<IMapElement> myEles, List<LatLng> points, int status, List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom);

        void stopNav();

        void stopSDKNav();

        int getCurNavViewType();

        void fullScreen(int reason);

        void fullScreenByAssistant(int scene);

        void resumeVoiceAssist(String result);

        void pauseQuitVoiceAssistView();

        void setCurNavViewType(int type);

        void updateDefaultPosition(DIDILocation location);

        String getLinkId();

        void onNaviModeChanged(boolean isRefreshIconStatus);

        String getTripId();

        void setEtaEdaInfoCallback(EtaEdaInfoCallBack etaEdaInfoCallback);

        /**
         * Implementations that do not override this return 3, whatever was passed to setNaviType.
         * An implementation that stores the type must override both methods for the value to
         * round-trip.
         */
        default int getNaviType() {
            return 3;
        }

        void updatePassengerTraceId(String passengerTraceId);

        void onReceiveSettingsChanged();

        void setTripId(String tripId);

        void setNavMissionListener(NaviMissionListener naviMissionListener);

        void naviMissionDialogShow(long missionId);

        void naviMissionDialogDisMiss();

        IDiDiRoutePlanner getPlanner();

        INavigationView getView();

        boolean isBigMode();

        boolean isNightMode();

        boolean isVoiceAssistMode();

        void forceCloseAllWindows(boolean byUp);

        void setTrafficGuideBarn(double drawPointWidth, PointF startPoint
                , PointF endPoint, double drawLength);

        void setTrafficGuideIconState(boolean needShow);

        boolean isNavEnd();

        void showRoadConditionView(boolean show);

        void setGuideInfo(NaviPoi poi, String routeId);

        void playManualVoice();

        void testShowDialog(int type);

        /**
         * 更换目的地
         */
        void changeDestination(NaviPoi destPoi, INaviWrapper.OnNavigationPlanListener mChangeDestPlanListener);

        /**
         * Only one abstract method, so a lambda can be passed here. The listener receives the
         * NavigationPlanDescriptor of the route taken.
         */
        void setOnRouteChangeNaviInnerListener(OnRouteChangeNaviInnerListener listener);

        interface OnRouteChangeNaviInnerListener {
            void onRouteChangeNaviInner(NavigationPlanDescriptor navigationPlanDescriptor);
        }

        void setIsAllowVoiceAssist(boolean isAllowVoiceAssist);

        boolean isAllowVoiceAssist();

        void initFastNavi(boolean status);

        void setRoadConditionsSettingAllow(boolean roadConditionsSettingAllow);

        void onMapOperation(boolean isOperation);

        void jumpToPay(String orderId);

        /**
         * Overloaded by startNav(int type) further down. Both return a boolean, so callers can
         * tell whether navigation was started and should not assume it was.
         */
        boolean startNav(NavigationPlanDescriptor descriptor);

        void setNextPointIndex(int index);

        boolean changeBetterRoute();

        void rejectChargeRoute();

        void setNaviType(int type);

        void setIsDolphin(boolean isDolphin);

        /**
         * Pull-style: the caller registers an object that the presenter can ask for the current
         * IMapElement list whenever it needs one, instead of passing the list on each call.
         */
        void setZoomToBestParamsGetter(ZoomToBestParamsGetter zoomToBestParamsGetter);

        interface ZoomToBestParamsGetter {
            List<IMapElement> getElements();
        }

        void onPasswayDialogShow(boolean show);

        void setIsNorthMode(boolean isNorthMode);

        void setDayNightMode(boolean forceDay);

        boolean getIsFullAllMode();

        boolean allowShowEventReportWindow(boolean allow);

        boolean checkNeedShowNavEndOnBack(String tripId);

        boolean checkNeedShowCrossingEnlargementOnBack(String tripId);


        void audioPermissionForbiden(boolean isForbiden);


        void audioPermissionForbiddenInCallState(boolean isForbiddenInCallState);


        void isUseSdkDefaultEda(boolean isUseSdkDefaultEda);

        /**
         * The second overload adds an INaviWrapper.RefreshOption. This one takes only the status.
         */
        void refreshRoute(int status);

        void switchToYawRoadType(boolean isForce);

        void hideNavEndBigPicture(boolean needAnim, String from);

        void onSettingWindowChanged();

        void showSelfDrivingBingRoadStartMarker(NavigationPlanDescriptor descriptor,String nextBroadcastText ) ;

        void setDestinationPosition(LatLng latLng);

        /**
         * Default is a no-op, so presenters that do not override it drop the click.
         * LocalNavigationListener declares a method with the same name and parameter, and the two
         * are separate.
         */
        default void onClickTrafficIconOnTrafficbar(MapTrafficIcon icon) {}

        void showAdvantageRoute();

        // true - 打开无感换路模式，好路出现时无须用户操作，直接切换
        // false - 不打开无感换路模式，好路出现时需用户手动选择
        void setAutoSetNaviMode(boolean autoSet);

        void hideBigPicture(boolean isAnim, String strFrom);

        void setOnOrderTravel(boolean isOnOrderTravel);

        boolean isOperation();

        boolean isInFastNavi();

        void notifyTrafficDialogShow(long eventId, boolean isShow);

        List<TrafficEventRoutePoint> findTrafficDataByEventId(long eventId);

        void selectMapLine(long routeId);

        MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId);

        List<Long> getOptionalNavRouteIds();

        void setLineMargins(int left, int top, int right, int bottom);

        void setParallelOffRouteEnable(boolean parallelOffRouteEnable);

        void exchangePortrailAndLandscape();

        void changeToFullNav(NavigationAdapter.ViewMode viewMode);

        /**
         * The two-argument overload adds isForce. Callers that need the force behaviour must pick
         * that one.
         */
        void setNavigationModel(NavigationAdapter.ViewMode viewMode);

        void setNavigationModel(NavigationAdapter.ViewMode viewMode, boolean isForce);

        void setNavigationViewBottomMargin(int bottomMargin);

        /**
         * Margins here are ordered left, top, right, bottom, as in setLineMargins.
         */
        void setNavigationViewMargin(int left, int top, int right, int bottom);

        /**
         * Padding order here is top, right, bottom, left, followed by min, which differs from the
         * left, top, right, bottom order of setNavigationViewMargin and setLineMargins. Passing
         * arguments by habit swaps the insets without any compile error.
         */
        void initFullScreenViewBounds(List<DidiMap.ViewBounds> viewBounds, int topPadding, int rightPadding, int bottomPadding, int leftPadding, int min);

        void initFullScreenViewBoundsInBigInfo(List<DidiMap.ViewBounds> viewBounds, int topPadding, int rightPadding, int bottomPadding, int leftPadding, int min);

        void setNavTtsCallback(NavTtsCallback navTtsCallback);

        String getCurRoadName();

        void refreshRoute(int status, INaviWrapper.RefreshOption refreshOption);

        void sendActionToNG(int action);

        NavigationAdapter.ViewMode getCurNavMode();

        void setCurRoadNameVisible(boolean visible);

        void updateSendOffStatus(boolean isSendOff);

        void onDialogShow(boolean isShow, int type,String navId);

        void setOffRouteListener(OffRouteListener offRouteListener);

        /**
         * Two abstract methods, one for failure with a reason string and one for success with the
         * descriptor and route id, so it cannot be a lambda target and needs a class or anonymous
         * instance.
         */
        interface OffRouteListener {
            void onFail(String reason);

            void onSuccess(NavigationPlanDescriptor descriptor, String routeId);
        }

        void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener calculateRouteListener);

        void voiceChooseDynamicRoute();

        void voiceCancelDynamicRoute();

        void setLandScapeView(boolean isLandScapeView);

        void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener);

        void setDynamicDependenciesView(ViewGroup container);

        /**
         * Both dynamic route choices take a navId String. The voice variants,
         * voiceChooseDynamicRoute and voiceCancelDynamicRoute, take none.
         */
        void chooseDynamicRoute(String  navId);

        void cancelDynamicRoute(String  navId);

        void setDayNightChangeListener(INavigationPresenter.DayNightChangeListener dayNightChangeListener);

        /**
         * Single-method callback that can be written as a lambda, carrying one boolean per
         * notification.
         */
        interface DayNightChangeListener {
            void onChangeNotify(boolean isDayNight);
        }

        void setEndNaviPoi(NaviPoi destinationAddressGeo);

        void setCurrentNavView(ViewGroup container, INavigationView presenterView);

        void changeToLightNav();

        boolean isDynamicViewMode();

        /**
         * Six positional booleans with no type safety between them. Swapping two arguments
         * compiles but sets the wrong preference, so named local variables at call sites help.
         */
        void setRouteStrategy(boolean isAvoidCongestion, boolean isAvoidHightSpeed,boolean isAvoidCost ,
                              boolean isMostSave,boolean isMostEconomical,boolean isUseAverageSpeed);

        /**
         * Three separate exits: a click close, an arrival carrying NavArrivedEventBackInfo and an
         * isInDestArena flag, and a retry click. Its onDataRetryClick has the same name as the
         * presenter's own onDataRetryClick, but it is a different method on a different object.
         */
        interface NavCloseCallback {
            void onCloseByClick();

            void onCloseByArrived(NavArrivedEventBackInfo param, boolean isInDestArena);

            void onDataRetryClick();
        }

        boolean isMandatoryLocalNav();

        void setNavCloseCallback(NavCloseCallback navCloseCallback);

        void setTrafficDialogState(long eid, boolean trafficDialogState);

        void setAccidentDialogState(long eid, boolean accidentDialogState);

        void setKeepTrafficEvent(boolean keepTrafficEvent);

        void setNavVoiceOpen(boolean isVoiceOpen);

        void setIsCarpool(boolean isCarpool);

        /**
         * Default does nothing, so presenters that do not override it ignore the flag. The view
         * declares the same method without a default, so every view must implement it.
         */
        default void setIsAllowNaviOverspeedAnim(boolean isOpen) {}

        void quitModifyDest();

        boolean voiceEnterModifyDest();

        void voiceChooseFastRoad();

        void voiceCancelFastRoad();

        /**
         * Returns a boolean, and callers should check it rather than assume the card appeared. The
         * IHintSoundPlayDone argument is handed over alongside the WakeScene and the big-card
         * flag.
         */
        boolean showVoiceAssistCard(String title, boolean isShowFullScreen, IHintSoundPlayDone callback, WakeScene wakeScene, boolean isUseBigCard);

        void onClickMjoQuitBtn();

        void setEnableMJO(boolean enableMJO);

        TrafficCauseInfo getTrafficCauseInfo();

        void clearTrafficCauseInfo();

        String getCurrentRouteId();

        void setGuidelineDest(LatLng showGuideLinePoint);

        void setLocalNavigationListener(INavigationPresenter.LocalNavigationListener localNavigationListener);

        /**
         * Four host hooks for traffic icon clicks, accident dialog display, traffic dialog events
         * carrying ClickBlockBubbleParam, and big-view status changes. All four are abstract, so
         * an implementer must supply every one.
         */
        interface LocalNavigationListener {
            void onClickTrafficIconOnTrafficbar(MapTrafficIcon icon);

            void onDisplayTrafficAccidentDialog(MapTrafficIcon info, boolean isInDirectNotify);

            void onNotifyTrafficDialogEvent(ClickBlockBubbleParam param);

            void onBigViewStatusChanged(boolean isBigView);
        }

        /**
         * Default is a no-op, so a presenter that does not override it silently ignores this
         * setting.
         */
        default void setIsAllowTrafficCause(boolean isAllowTrafficCause) {}

        void setDynamicRouteState(boolean forceIgnore);

        /**
         * Takes an int type and returns a boolean. INavigationView declares the main and side road
         * codes 1 to 3 that go with getMainSideParallelRoad.
         */
        boolean switchMainRoad(int type);

        int getMainSideParallelRoad();

        boolean isInFullNav();

        boolean isLandscape();

        /**
         * The bridge counterpart of switchMainRoad. Its codes are in INavigationView, and they
         * reuse the same values 1 to 3 as the main and side road codes.
         */
        boolean switchBridge(int type);

        int getBridgeParallelRoad();

        void doPassPointChangedRequest(List<NavigationNodeDescriptor> throughList);

        void setPassPointNavMode(int passPointNavMode);

        boolean isInModifyScene();

        void setOuterDialogShow(boolean isShow);

        void setSafeNotifyJsonData(String jsonData);

        void setNaviScene(int naviScene);

        void setProject(Projection projection);

        /**
         * Second startNav overload, selected by an int type rather than a
         * NavigationPlanDescriptor.
         */
        boolean startNav(int type);

        void setOrderPoints(List<DriverRouteParamReq.OrderPoint> throughList);

        void setOrderStage(int stage);

        void setOrderId(String orderId);

        /**
         * Lambda-friendly callback that delivers the remaining distance and time together as two
         * ints.
         */
        interface EtaEdaInfoCallBack {
            void onLeftDistance(int distance, int time);
        }

        void setNavQuickSettingClickCallback(View.OnClickListener quitQuickSettingWindowClickListener);

        void setNavReportClickCallback(View.OnClickListener quitReportWindowClickListener);

        void setSpecialLightMode(boolean isSpecialLightMode);

        void setUseAverageSpeed(boolean isUseAverageSpeed);

        /**
         * 设置SDK 导航的真实日/夜模式
         * @param isDayNight
         */
        void setRealDayNight(boolean isDayNight);

        void setUseOperationAutoBack(boolean useOperationAutoBack);

        void setMapOperationCallback(MapOperationCallback mapOperationCallback);

        /**
         * Reports one boolean. Distinct from INavigationView.onOperationStatus, which takes two
         * booleans and belongs to the view.
         */
        interface MapOperationCallback {
            void onOperationStatus(boolean isOperation);
        }

        void setMapSettingWindowCallBack(MapSettingWindowCallBack quickSettingCallBack);

        /**
         * Lets the presenter ask the host about its quick settings window and close it.
         * isAllowVoiceAssist here is a host query and is not the same method as the presenter's
         * own isAllowVoiceAssist.
         */
        interface MapSettingWindowCallBack {
            boolean isAllowVoiceAssist();

            boolean isAllowMjonav();

            boolean isWindowShowing();

            void hideQuickSettingWindow();
        }

        void setMapReportWindowCallBack(MapReportWindowCallBack mapTrafficEventViewCallBack);

        void setShowFullScreenTimeAtOnce(int dealy);

        /**
         * Five queries report which report or vote windows are showing, and three methods hide
         * them, so the presenter can check and close the host's report UI without holding the
         * views.
         */
        interface MapReportWindowCallBack {
            boolean isOneKeyReportWindowShowing();

            boolean isEventVoteBottomViewOpen();

            boolean isAllReportEntryShow();

            boolean isEventVoteDetailDialogShow();

            boolean isShowingManualEventVoteBottomView();

            void hideAllReportWindow();

            void hideEventVoteBottomView();

            void hideOneKeyReportWindow();
        }

        void setNGVoicePlayMode(int i);

        void setMp3PkgDirName(String dirName);

        LatLng getMatchedPoint();

        INaviWrapper.TrafficInfo getTrafficInfo();

        boolean getNavigationRequestLoadingStatus();

        /**
         * Single-method callback that passes only the routeId String.
         */
        interface OnServerErrorListener {
            void onServerError(String routeId);
        }

        void setOnServerErrorListener(OnServerErrorListener listener);

        void setUseForAmapUploaderListener(UseForAmapUploaderListener callback);

        /**
         * Four abstract methods covering TTS text, showing and hiding the crossing enlargement
         * image with both a URL and a path, and lost voice info. Implementers must provide all
         * four.
         */
        interface UseForAmapUploaderListener {

            void textToSpeech(NavigationTtsTextInfo info);

            void onShowCrossingEnlargement(String imgUrl, String imgPath);


            void onHideCrossingEnlargement();

            void onPostLostVoicesInfo(NavLostVoicesInfo lostVoicesInfo);
        }

        void setNavPassPointListener(NavPassPointListener listener);

        /**
         * Through-point hooks: one fires with a point id and its NavArrivedEventBackInfo, and the
         * other two show or hide a verification step.
         */
        interface NavPassPointListener {

            void onPassPassed(String pointId, NavArrivedEventBackInfo info);

            void onShowPassPointVerify();

            void onHidePassPointVerify();
        }

        /**
         * Two abstract methods: one receives a DiDiTtsText object and the other a plain text
         * String, so it cannot be a lambda.
         */
        interface NavTtsCallback {
            void ttsCallback(DiDiTtsText tts);

            void postTtsStrToAiServer(String text);
        }

    }

    /**
     * View side: it receives pushes from the presenter, such as ETA and EDA, lane and direction
     * icons, highway facilities and dynamic route panels, and it switches between normal, big, big
     * voice and nav-end layouts. Extending IBaseView with INavigationPresenter ties each view to
     * this presenter type.
     */
    interface INavigationView extends IBaseView<INavigationPresenter> {

        /**
         * Main and side road status codes, used with updateMainSideStatus and with the presenter's
         * switchMainRoad and getMainSideParallelRoad.
         */
        public final static int NAV_MAIN_ROAD = 1;
        public final static int NAV_SIDE_ROAD = 2;
        public final static int NAV_ROAD_LOAD = 3;//主辅内环切换状态

        /**
         * Bridge codes take the same values 1 to 3 as the road codes above, so a status int alone
         * does not show whether it came from the road or the bridge group.
         */
        public final static int NAV_BRIDGE_UP = 1;
        public final static int NAV_BRIDGE_DOWN = 2;
        public final static int NAV_BRIDGE_LOAD = 3;

        /**
         * Zoom codes for updateZoomStatus and NavigationClickListener.onZoomBackClick.
         */
        public final static int NAV_ZOOM_ALL = 1;
        public final static int NAV_ZOOM_BACK = 2;

        void updateMainSideStatus(boolean isLocking, int status, boolean needTonTs);

        boolean isMainSideVisable();

        void updateBridgeStatus(boolean isLocking, int status, boolean needTonTs);

        boolean isBridgeVisable();

        void updateZoomStatus(boolean isShow, int status);

        void updateNavNightStatus(boolean isNight);

        void updateHighWayStatus(boolean isHighway, int remainderDistance);

        void updateShowModifyDestView();

        void updateVoiceStatus(boolean isChecked);

        void updateReportStatus(boolean isChecked);

        void onCarPositionChange(int eventType, int status, float speed);

        void updatePayStatus(boolean isShow, String price, boolean isClickShow);

        void updateEtaEda(int distance, int duration, int color);

        void updateRoadNetCardView(boolean isOn, boolean isClickShow);

        void onExploreCameraEvent(List<NavigationCameraDescriptor> unMovingCameras);

        void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities);

        void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities);

        void onHideHighwayFacility();

        void updateShowBigModeView();

        void updateHideBigModeView();

        void updateSpeedStatus(boolean isShow, NavSpeedInfo info);

        void showFastModeMsg(String content, int time);

        void showNavNormalCardView(int reason);

        void showNormalCardView();

        void updateShowDynamicView();

        void updateHideDynamicView();

        void updateShowBigVoiceModeView();

        void updateHideBigVoiceModeView();

        void onArriveBasicRouteDest();

        void onMapVisibility(boolean isShow);

        /**
         * Eleven positional parameters, several of them booleans next to each other
         * (isFullScreenMode, isDynamicMultiMode, isAutoMode). Argument order has to match exactly,
         * because mixing them up still compiles.
         */
        void showDynamicView(ViewGroup dyDependenciesView,long totalTimes, String recommendRouteId,
                             int height, int width, boolean isFullScreenMode, int dynamicMode, boolean isDynamicMultiMode, boolean isAutoMode, long remainDistance, DynamicRouteListener.TextParam roadName);

        void hideDynamicView();

        void setIsAllowVoiceAssist(boolean isAllowVoiceAssist);

        void updateRouteLightCnt(int size);

        void setIsAllowNaviOverspeedAnim(boolean isOpen);

        void updateQuickSettingStatus(boolean isChecked);

        void updateZoomBackView();

        void updateZoomAllView();

        boolean hideRoadYawWindow();

        void updateNextRoadName(String roadName);

        void resetGpsSpeedStatus();

        void setOuterDialogShow(boolean isShow);

        void setUseAverageSpeed(boolean isUseAverageSpeed);

        void onDestroy();

        void onRemove();

        void onDisplayTrafficCause(TrafficCauseInfo info);

        void updateGpsSignalView(boolean isShow);

        void addOutLayout(View dyDependenciesView);

        void removeOutLayout();

        void updateVoiceAssistBtnStatus(boolean isChecked);

        /**
         * Also positional, with two long-running values (offsetRemain as int and totalRemain as
         * long) and three Strings next to each other, so a swapped name, route id or content still
         * compiles.
         */
        void showRoadYawWindow(ViewGroup layout,CachedNavigationData.RoadYawData roadYawData, boolean three, int offsetRemain, String name, String recommendRouteId, String content, long totalRemain);

        void updateGpsStatus(int status);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void updateHighSpeedImmersionStatus(boolean isOpen);

        void updateBigViewProgress(BigViewProgressData bigViewProgressData);

        boolean isLandscapeInBigInfoView();

        void updateNextDistanceView(boolean isShow, String distance, String distanceUnit);

        void checkMediaVoice(String text, boolean updateMediaVoice);

        void updateAllNavBtnStatus(boolean isBigMode);

        void audioPermissionForbiden(boolean isForbiden);

        void audioPermissionForbiddenInCallState(boolean isForbiddenInCallState);

        void onOperationStatus(boolean showResetBtn, boolean isFullScreen);

        void setNavigationClickListener(NavigationClickListener listener);

        /**
         * The view's only registered listener, reporting big card clicks, main or side road clicks
         * with an int type, and zoom back clicks with an int status.
         */
        interface NavigationClickListener {
            void onBigCardClick();

            void onMainSideClick(int type);

            void onZoomBackClick(int status);
        }

        /**
         * The big voice mode change passes a SimpleDidiVoiceListener, an IHintSoundPlayDone and a
         * WakeScene together, so these callbacks go with the switch itself rather than being
         * registered beforehand.
         */
        void changeBigVoiceToNormal();

        void changeNormalToBigVoice(boolean isFromDynamic, String desc, SimpleDidiVoiceListener callback, boolean musicOpen, IHintSoundPlayDone playDone, WakeScene fullAssistantWakeScene, boolean isFullScreen);

        void showLoading();

        void hideLoading();

        /**
         * The view has its own ETA and EDA text getters, separate from the presenter's methods of
         * the same names, so the two can return different strings.
         */
        String getEDAText();

        String getETAText();

        String getFormatETAText();

        View addConditionOutLayout(View layoutEdaEtaBy);

        void removeConditionOutLayout();

        void updateMJOVisibilityView(boolean needShow);

        MapRoadConditionsHolder getMapRoadConditionsHolder();

        void offRouteToast(String info);

        void showIllegalParkingView(String title, String content);

        void hideIllegalParkingView();

        /**
         * Two overloads: one takes ready main and sub bitmaps, the other a guide icon URL String
         * to be resolved by the view.
         */
        void updateDirectionIcon(Bitmap mainBmp, Bitmap subBmp);

        void updateDirectionIcon(String guideIconUrl);

        /**
         * These four defaults do nothing, so views that do not override them ignore direction
         * text, continuous turn hints and lane updates.
         */
        default void updateDirectionText(String directionText) {}

        default void updateContinueTurnDirection(Bitmap bitmap, String distance, String distanceUnit) {}

        default void updateLaneView(boolean isShow, NavigationLaneDescriptor descriptor) {}

        default void onLaneLinePicture(int type, NavigationLaneDescriptor descriptor, String picture) {}

        void changeNormalToBig(boolean isRecover);

        void onNaviModeChanged(boolean isRefreshIconStatus, boolean isLandscape, boolean isNightMode);

        void updateNormalOperationView();

        void updateNormalQuietView();

        void onDialogShow(boolean isShow, int type, String startId);

        void changeNormalToNavEnd(NavEndData mNavEndData);

        void showFastRoadView(ViewGroup naviView,boolean needShow, long routeId, String content, String etaContent, int level, String  informationIcon, long distance);

        void changeNavEndToNormal();

        void updateBigBitmap(BigViewData bigViewData);

        void changeBigToNormal();

        View getRealNavigationView();

        void voiceChooseDynamicRoute();

        void voiceCancelDynamicRoute();

        void voiceChooseFastRoad();

        void voiceCancelFastRoad();

        int getBigmodeTopMargin();

        int getBigmodeBottomMargin();

        /**
         * Default returns 0, so views without a next-direction area add no height to whatever
         * layout uses this value.
         */
        default int getDetalHeightWithNextDirection() {
            return 0;
        }

        /**
         * One of three size getters next to getBigmodeTopMargin and getBigmodeBottomMargin. Each
         * view must implement it, since it has no default.
         */
        int getBigViewActualWidth();
    }
}
