/*
 * Runs one self-driving navigation screen from start to exit. onStart reads the trip inputs from
 * the contract, registers the EventBus, time-tick and orientation hooks, and asks the map view for
 * its map. Once the map arrives, handleOnMapReady builds the inner navigation presenter with a
 * request, wires its many callbacks, and then either replays a route the contract already holds
 * through routeCallback or requests a new one through the route model. The screen then moves
 * between light (overview) navigation and full navigation in portrait or landscape. In light mode
 * a weak-reference handler loop keeps re-framing the camera on the end marker, locator and
 * unvisited waypoints; the class also handles voice-driven destination changes and voice-package
 * switching. Most state, including the handler and the trip id, exists only after onStart, and
 * onStop undoes the registrations and records which mode navigation ended in.
 */
package com.didi.nav.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.hawiinav.v2.request.params.TripID;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.haitun.HaiTunQuickSettingDialogFragment;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.event.NaviEvent;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.navigation.event.OnLineMarginChangedEvent;
import com.didi.nav.sdk.common.test.LineMarginChangedEvent;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.MapRouterScreenHelper;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.nav.ui.data.FullNaviBestView;
import com.didi.nav.ui.data.LightNaviBestView;
import com.didi.nav.ui.eventbus.EventVoicePkgSwitch;
import com.didi.nav.ui.outer.OuterNavigationCallback;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.nav.ui.utils.DidiMapSimpleGestureListener;
import com.didi.nav.ui.utils.DidiNaviMarkerDrawer;
import com.didi.nav.ui.utils.LatLngUtils;
import com.didi.nav.ui.utils.NaviFunctions;
import com.didi.nav.ui.utils.PassWayOmegaReport;
import com.didi.nav.ui.utils.PointInfoUtil;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.nav.ui.utils.SelfDrivingReportFunctions;
import com.didi.nav.ui.utils.SelfDrivingTtsPlayer;
import com.didi.nav.ui.utils.SettingFunctions;
import com.didi.nav.ui.voiceassist.modifydest.ModifyDestScene;
import com.didi.nav.ui.voiceassist.modifydest.SelectDestMarker;
import com.didi.nav.ui.voiceassist.modifydest.host.fullnavimpl.NaviHost;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <ul>
 * <li>初始化&releas各种操作</li>
 * <li>终点修改操作</li>
 * <li>个性化语音切换操作</li>
 * </ul>
 */
public class DidiNaviPresenter extends BaseBusinessPresenter<IDidiNaviContract> implements DidiNaviContract.IDidiNaviPresenter, DidiNaviAssistantPresenter.IAssistantNaviHelper {

    /**
     * Navigation type passed to startNav in routeCallback.onFail when the error string maps to no
     * retry code (getEntryNavCode returned -1).
     */
    private static final int NAVITYPE = 2;

    /**
     * Origins of a full-navigation switch, passed as fromWhere. FIRST and STARTBUTTON lay out the
     * full view at once. LANDSCAPE (used by changeToFullNav, going back to portrait) and PORTRAIL
     * (used by changeToFullLandscapeNav) wait for the next global layout after rotation, so
     * margins are measured on the rotated view.
     */
    private static final int CHANGE_TO_FULLNAVI_FROM_FIRST = 0;
    private static final int CHANGE_TO_FULLNAVI_FROM_STARTBUTTON = 1;
    private static final int CHANGE_TO_FULLNAVI_FROM_PORTRAIL = 2;
    private static final int CHANGE_TO_FULLNAVI_FROM_LANDSCAPE = 3;

    /**
     * Scene label passed to global tracking at start, route success and exit, and to the
     * quick-settings screen.
     */
    private static final String SCENE = "selfdriving";
    private static final String TAG = "DidiNaviPresenter";

    /**
     * Milliseconds used twice: the period of the light-mode best-view re-zoom loop, and the
     * minimum gap between two accepted refresh clicks in onRefreshClick.
     */
    private static final int ZOOM_AUTO_LOOP_TIME = 8000;

    /**
     * Screen view given to the constructor; supplies the map view, the light/full navigation views
     * and the loading UI.
     */
    private DidiNaviContract.IDidiNaviView didiNaviView;
    /**
     * Route model built in handleOnMapReady on top of the navigation presenter's planner; getRoute
     * goes through it.
     */
    private DidiNaviContract.IDidiNaviModel didiNaviModel;
    /**
     * Contract given to onStart; source of all trip inputs (start/end poi, waypoints, navi type,
     * refer, prebuilt route) and receiver of close callbacks.
     */
    private IDidiNaviContract didiNaviContract;
    private String openWay;
    private boolean supportVoiceAssistant;
    /**
     * Driver info from the contract; its driverId is passed to nearly every report call, and its
     * dispatch and plate fields fill the route request.
     */
    private DidiNaviDriverInfo driverInfo;
    /**
     * Start point for route requests; onStart replaces the contract's value with the last known
     * location whenever one exists.
     */
    private NaviPoi startNaviPoi;
    /**
     * Current destination; replaced when a voice destination change succeeds, and read by route
     * requests and voice manager updates.
     */
    private NaviPoi endNaviPoi;
    /**
     * Waypoints of the current route. Never null after onStart; afterGetNewRoute clears and
     * refills it from each new route, onPassPassed marks arrived entries, and the delete dialog
     * removes entries from it.
     */
    private List<NavigationNodeDescriptor> passwayPoints;
    /**
     * Inner navigation presenter created in handleOnMapReady; null before the map is ready, so
     * almost every method checks it first.
     */
    private IDidiNavigationPresenter navigationPresenter;
    private DidiMap didiMap;
    /**
     * Set in onStop and not cleared anywhere in this class. Late map-ready, surface-change,
     * layout, TTS and handler callbacks check it and drop their work once navigation has stopped.
     */
    private boolean isStoped;
    /**
     * Either "light" or "navi", set by the mode switches; reported when the full-view button is
     * clicked and when navigation completes.
     */
    private String omege_navi_type;
    /**
     * Voice assistant helper; only created when the contract says the assistant is supported, so
     * null checks guard every use.
     */
    private DidiNaviAssistantPresenter mDidiNaviAssistantPresenter;
    /**
     * Wall-clock time onStart ran, exposed through getStartNaviTime.
     */
    private long startNaviTime;
    /**
     * Wall-clock time of the last close handled by handleCloseNavi; stays 0 if navigation never
     * closed through that path.
     */
    private long endNaviTime;
    /**
     * Created once on the first initBestViewParams and reused; frames the light-mode camera and
     * tracks the bottom dialog height.
     */
    private LightNaviBestView lightNaviBestView;
    /**
     * Rebuilt on every initBestViewParams so it picks up the current map size and cutout flag;
     * supplies full-navigation margins, landscape widths and the enlarged-view area.
     */
    private FullNaviBestView fullNaviBestView;
    /**
     * Marker drawer for the end and waypoint markers; created on map ready and set to null in
     * onStop, which makes afterGetNewRoute and zoomToBestView return early.
     */
    private DidiNaviMarkerDrawer mapDrawMarker;
    /**
     * List reused by zoomToBestView for the elements to frame; cleared on each zoom and in onStop.
     */
    private List<IMapElement> elements;
    /**
     * Whether the screen has a display cutout; chooses landscape margin resources and sizes the
     * full best view.
     */
    private boolean hasCutout;

    /**
     * Created in onStart and set to null in onStop after its messages are removed, so the post
     * helpers do nothing before start and after stop.
     */
    private Handler handler;

    /**
     * Remaining distance and time from the last EtaEdaInfoCallback; reported by handleCloseNavi
     * when navigation closes.
     */
    private int remain_dist;
    private int remain_time;
    private ModifyDestScene modifyDestScene;
    /**
     * Voice id last switched to successfully. Starts at -99 so the first switchVoiceId call with
     * any other id reaches the provider; checkVoicePackageExpire sets it to -1 after switching to
     * the default package.
     */
    private int curVoiceId = -99;
    /**
     * Trip id chosen once by initTripId and shared with the request, the navigation presenter,
     * reports and the destination-change scene.
     */
    private String curTripId;
    /**
     * Makes the generic route-error prompt in routeCallback.onFail play once for retry types other
     * than 1; cleared on route success and on onRetryFail.
     */
    private boolean isHasToBroad;
    /**
     * Optional outer listener notified of close, ETA distance, voice package, destination change
     * and route results; set to null in onStop.
     */
    private OuterNavigationCallback outerNavigationCallback;
    /**
     * Last point of the newest route's polyline, set by afterGetNewRoute and exposed through
     * getCurRouteGuideLatLng.
     */
    private LatLng curRouteEndLatLng;
    private boolean isActiveSpeechSquare = false;
    /**
     * Start type reported when entering a navigation mode; see the comment where it is set.
     */
    private int start_type;
    /**
     * Whether the map is visible; starts false, is set by onMapVisibility, and gates both
     * best-view zooming and mission dialogs.
     */
    private boolean isMapVisibility;
    /**
     * Last orientation seen; onConfigurationChanged acts only when the new orientation differs
     * from it, and onStartNavButtonClick reads it to pick portrait or landscape full navigation.
     */
    private int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Refer value of the latest full-navigation switch; reused when a rotation rebuilds full
     * navigation.
     */
    private int curRefer;
    /**
     * Time of the last accepted refresh click. Starting at 0 means the first click is always far
     * past the 8 s gap and is accepted.
     */
    private long lastTimeClickRefreshBtn;

    /**
     * Location permission helper; prompts from onStartNavButtonClick and onResume and is torn down
     * in onStopView.
     */
    private LocationPermissionHelper mLocationPermissionHelper = new LocationPermissionHelper();

    /**
     * Latest route from either routeCallback.onSuccess or the inner route-change listener; passway
     * marker clicks read its waypoints.
     */
    private NavigationPlanDescriptor currentRoute;
    /**
     * Navigation mode at stop, in the contract's navi-type encoding (0 light, 1 light fast, 2
     * full, 3 full fast); set on map ready and recomputed in onStop.
     */
    private int finalNaviTypeWhenStop;

    /**
     * Process-wide lifecycle observer added when full navigation starts and removed in light
     * navigation and in onStop. When the whole app goes to the background it tells the navigation
     * engine 1 if the screen is on and 2 if it is off.
     */
    private LifecycleObserver selfNaviNavLifecycle = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground() {
            boolean isScreenOn = MapRouterScreenHelper.getInstance(context).isScreenOn();
            MR2Log.i(TAG, "onBackground isScreenOn:" + isScreenOn);
            if (navigationPresenter != null) {
                navigationPresenter.sendActionToNG(isScreenOn ? 1 : 2);
            }
        }
    };

    /**
     * Only stores the view and cutout flag; no work starts until onStart.
     */
    public DidiNaviPresenter(Context context, DidiNaviContract.IDidiNaviView didiNaviView, boolean hasCutout) {
        super(context);
        this.didiNaviView = didiNaviView;
        this.hasCutout = hasCutout;
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise it pushes the new flag to the view and
     * the full best view, and re-applies landscape line margins only while navigation is in
     * landscape.
     */
    public void resetOnCutoutChanged(boolean hasCutout) {
        if(this.hasCutout == hasCutout){
            return;
        }
        MR2Log.i(TAG, "resetOnCutoutChanged:"+hasCutout);
        this.hasCutout = hasCutout;
        if(didiNaviView!=null){
            didiNaviView.resetOnCutoutChanged(hasCutout);
        }
        if(fullNaviBestView!=null){
            fullNaviBestView.resetlandscape(hasCutout);
            if(navigationPresenter!=null && navigationPresenter.isLandscape()){
                fullNaviBestView.setLineMarginsForLandscape(navigationPresenter);
            }
        }
    }

    /**
     * Normalises the map size to portrait before building best views: a 2340×1080 map gives width
     * 1080 and height 2340. The light best view is made once and re-posts a zoom whenever it
     * reports a status change; the full best view is rebuilt each call and configured for the
     * current orientation.
     */
    private void initBestViewParams(int mapWidth, int mapHeight) {
        int width = mapWidth;
        int height = mapHeight;
        if (mapWidth > mapHeight) {
            width = mapHeight;
            height = mapWidth;
        }
        MR2Log.i(TAG, "initBestViewParams, width:" + width + ", height:" + height + ", hasCutout:"+hasCutout);
        if (lightNaviBestView == null) {
            lightNaviBestView = new LightNaviBestView();
            lightNaviBestView.setBestViewChangedListener(new LightNaviBestView.BestViewChangedListener() {
                @Override
                public void onBestViewStatusChanged(String source) {
                    MR2Log.i(TAG, "onBestViewStatusChanged,source:" + source);
                    postZoomToBestView();
                }
            });
        }
        // Bounds are refreshed on every call, even though the light best view itself is reused.
        lightNaviBestView.setViewBounds(context, width, height);

        fullNaviBestView = new FullNaviBestView(context, width, height, hasCutout);
        // Before the navigation presenter exists this is false, so the first setup is always for
        // portrait.
        boolean isLandscape = (navigationPresenter != null && navigationPresenter.isLandscape());
        fullNaviBestView.setVecEnlargeVisibleArea(isLandscape, didiMap);
        fullNaviBestView.setTrafficGuideBarnNormal(isLandscape, navigationPresenter);
    }

    /**
     * Entry point; must run before handleOnMapReady, since it stores the contract, creates the
     * handler and picks the trip id that the map-ready setup reads.
     */
    @Override
    public void onStart(IDidiNaviContract didinaviContract) {
        MR2Log.i(TAG, "onStart");
        this.didiNaviContract = didinaviContract;
        // Voice-pack support is stored in the settings manager before checkVoicePackageExpire,
        // which may switch to the default voice.
        isActiveSpeechSquare = this.didiNaviContract.isSupportVoicePack();
        HaiTunMapSettingManager.getInstance(ContextStore.getContext()).setSupportVoicePack(isActiveSpeechSquare);
        checkVoicePackageExpire();
        start_type = (didinaviContract.getIsManualStartPoint()) ? 2 : 1;//1 : 自动呼叫  2: 手动拉单
        openWay = didinaviContract.getOpenWay();
        supportVoiceAssistant = didinaviContract.isSupportVoiceAssistant();
        driverInfo = didinaviContract.getDriverInfo();
        startNaviPoi = didinaviContract.getStartNaviPoi();
        // A known last location overrides the contract's start point; the new NaviPoi only gets a
        // point, its other fields keep their defaults.
        DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (lastLocation != null) {
            startNaviPoi = new NaviPoi();
            startNaviPoi.point = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            MR2Log.i(TAG, "onStart, reset startpoi:"+startNaviPoi.point);
        }
        endNaviPoi = didinaviContract.getEndNaviPoi();
        passwayPoints = didinaviContract.getPassWayPoints();
        // A null waypoint list becomes an empty one so afterGetNewRoute can clear and refill it
        // directly.
        if (passwayPoints == null) {
            passwayPoints = new ArrayList<>();
        }
        // Created before the map request so the zoom messages sent from handleOnMapReady have a
        // handler.
        handler = new NoLeakHandler(this);
        // Reads the contract, so it has to follow the assignment of didiNaviContract above.
        initTripId();
        BlockAccidentApolloManager.setCurrentSceneWindowAutoShow(true);
        MapView mapView = didiNaviView.getMapView();
        // The map arrives later; handleOnMapReady ignores it if onStop ran in the meantime.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                handleOnMapReady(didiMap);
            }
        });
        // Needed for the voice-package and line-margin subscribers below; onStop unregisters.
        EventBus.getDefault().register(this);
        startNaviTime = System.currentTimeMillis();
        // Global running flag, read by onResume to decide whether to re-apply the voice package.
        DidiNaviStatus.setNaviRunning(true);
        EventBus.getDefault().post(new NaviEvent(true));
        // 关注system时间变更广播
        IntentFilter sysMsgFilter = new IntentFilter();
        sysMsgFilter.addAction(Intent.ACTION_TIME_TICK);
        // onStop unregisters this receiver unconditionally, and Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so onStop
        // has to follow this onStart.
        context.registerReceiver(systemReceiver, sysMsgFilter);

        // Reset static dialog flags left over from an earlier screen; onStop resets them again.
        EventDetailLSDialog.sEventDialogShow = false;
        EventDetailLSDialog.sEventDetailDialogShow = false;

        // Navi types 2 and 3 are the full-navigation types, so they follow the user's orientation
        // setting; light types lock portrait.
        adjustScreenOrientation(didinaviContract.getNaviType() == 3 ||
                didinaviContract.getNaviType() == 2);
    }

    /**
     * For full navigation the orientation setting 2 locks portrait, 3 allows either landscape side
     * by sensor, and any other value follows the sensor freely; light navigation is always
     * portrait. The configuration's orientation is then read back into currentOrientation.
     */
    private void adjustScreenOrientation(boolean shouldFull) {
        if (shouldFull) {
            int oritation = HaiTunMapSettingManager.getInstance(getActivity()).getScreenOrientation();
            if (oritation == 2) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (oritation == 3) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        currentOrientation = getActivity().getResources().getConfiguration().orientation;
    }

    /**
     * Tears down in roughly the reverse order of onStart and handleOnMapReady.
     */
    @Override
    public void onStop() {
        MR2Log.i(TAG, "onStop");
        // Set first so callbacks fired during the teardown below are ignored.
        isStoped = true;
        EventDetailLSDialog.sEventDialogShow = false;
        EventDetailLSDialog.sEventDetailDialogShow = false;

        context.unregisterReceiver(systemReceiver);
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        PassWayDialog.removeIfExist(context);
        // Clears the business-info entry that initTripId filled with the trip id.
        MapTrackExtraDataProvider.getInstance().updateBizInfo(
                4099, "");
        SelfDrivingReportFunctions.unRegisterTrafficBroadcast(context);
        SelfDrivingReportFunctions.unRegisterEventDetailBroadcast(context);
        SelfDrivingReportFunctions.unRegisterMapElementForSelfDrivingClickListener(didiMap);
        SettingFunctions.unRegisterSettingBroadcast(context);
        // Puts the map's render clip back to 0 in case full navigation had set one.
        setClipAreaOutFullNavi("onStop");
        if(didiMap!=null){
            didiMap.removeMapGestureListener(mapGestureListener);
            didiMap.clearOnMapClickListener();
        }
        // Dropping every pending message ends the best-view loop; nulling the handler makes later
        // posts no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Encodes the mode at stop with the same values as the contract's navi type. For example,
        // full navigation that is not fast gives 2, and light fast navigation gives 1.
        if (navigationPresenter != null) {
            if(navigationPresenter.isInFullNav()) {
                if (navigationPresenter.isInFastNavi()) {
                    finalNaviTypeWhenStop = 3;
                } else {
                    finalNaviTypeWhenStop = 2;
                }
            } else {
                if (navigationPresenter.isInFastNavi()) {
                    finalNaviTypeWhenStop = 1;
                } else {
                    finalNaviTypeWhenStop = 0;
                }
            }
            // Traffic events are kept only when the contract supplied a route.
            navigationPresenter.setKeepTrafficEvent(didiNaviContract.getRoute() != null);
            navigationPresenter.stopNav();
        }
        NavigationGlobal.GlobalOmega.trackMapNavExit(SCENE);

        // Removed here as well because full navigation may have added it.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(selfNaviNavLifecycle);
        if (mapDrawMarker != null) {
            mapDrawMarker.removeAllMarkers();
            mapDrawMarker = null;
        }
        if (elements != null) {
            elements.clear();
        }
        if (lightNaviBestView != null) {
            lightNaviBestView.release();
        }
        if (fullNaviBestView != null) {
            fullNaviBestView.release();
        }
        // Pairs with the register in onStart; the navigation-ended event is posted after the flag
        // is cleared.
        EventBus.getDefault().unregister(this);
        DidiNaviStatus.setNaviRunning(false);
        EventBus.getDefault().post(new NaviEvent(false));
        if (mDidiNaviAssistantPresenter != null) {
            mDidiNaviAssistantPresenter.stopVoiceAssistant();
        }
        this.outerNavigationCallback = null;
        if (modifyDestScene != null) {
            modifyDestScene.forceLeave("stop_navi");
            modifyDestScene = null;
        }
        // Orientation is left alone when the screen is switching to parking; otherwise portrait is
        // locked again.
        if (!didiNaviContract.getShouldSwitchToParking()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mLocationPermissionHelper.onDestroyView();
    }

    /**
     * 切换语音的响应
     *
     * @param evps
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePkgSwitch(EventVoicePkgSwitch evps) {
            MR2Log.i(TAG, "onEventVoicePkgSwitch,np " + (navigationPresenter != null ? "not null" : "is null"));
        if (navigationPresenter != null) {
            switchVoiceId(SelfDrivingProvider.getTtsProvider().getShouldVoiceId());
        }
    }

    /**
     * Registered without a thread mode, so EventBus delivers it on the posting thread. Only acts
     * in landscape full navigation, choosing dialog-aware or normal traffic guide bar placement.
     */
    @Subscribe
    public void onLineMarginChangedEvent(OnLineMarginChangedEvent event) {
        if(event != null && navigationPresenter!= null
                && navigationPresenter.isLandscape()
                && fullNaviBestView!=null) {
            if(event.isLandScapeDialogShow){
                fullNaviBestView.setTrafficGuideBarnWithDialogInfoInLandscape(navigationPresenter);
            } else {
                fullNaviBestView.setTrafficGuideBarnNormal(true, navigationPresenter);
            }
        }
    }

    /**
     * While in full navigation, a night-mode setting of 1 makes every location update re-evaluate
     * day/night mode.
     */
    @Override
    public void onLocationChanged(DIDILocation location) {
        super.onLocationChanged(location);
        if (navigationPresenter != null && navigationPresenter.isInFullNav()) {
            if (1 == HaiTunMapSettingManager.getInstance(context).getMapNightModeStatus()) {
                SettingFunctions.updateDayNightMode(context, navigationPresenter);
            }
        }
    }

    public String getCurTripId() {
        return curTripId;
    }

    /**
     * Priority: the supplied route's plan trip id, else the parking trip id, else a random id. If
     * a route is supplied but its trip id is empty, the parking id is skipped (else-if) and a
     * random id is used.
     */
    private void initTripId() {
        String msg = "initTripId";
        if (didiNaviContract.getRoute() != null) {
            curTripId = didiNaviContract.getRoute().getPlanTripId();
            msg = "initTripId, from-multi, " + curTripId;
        } else if (!TextUtils.isEmpty(didiNaviContract.getTripIdFromPark())) {
            curTripId = didiNaviContract.getTripIdFromPark();
            msg = "initTripId, from-park, " + curTripId;
        }
        if (TextUtils.isEmpty(curTripId)) {
            curTripId = TripID.randomTripID();
            msg += ", from-randomTripID, " + curTripId;
        }
        // Publishes the trip id under business key 4099; onStop writes an empty string under the
        // same key.
        MapTrackExtraDataProvider.getInstance().updateBizInfo(
                4099, curTripId);
        MR2Log.i(TAG, msg);
    }

    /**
     * Runs once the map is ready; everything that needs the map or the navigation presenter is
     * built here.
     */
    private void handleOnMapReady(DidiMap didiMap) {
        MR2Log.i(TAG, "onMapReady,isStoped:" + isStoped + ", didiNaviView = " + didiNaviView + ", w:" + didiMap.getWidth() + ", h:" + didiMap.getHeight());
        // A map that arrives after onStop, or without a view or contract, is ignored.
        if (!isStoped && didiNaviView != null && didiNaviContract != null) {
            NavigationGlobal.GlobalOmega.trackMapNavStart(driverInfo.driverId, "", "", SCENE, curTripId);
            OmegaExtParams.setPassengerId(driverInfo.driverId);
            OmegaExtParams.setNavigationType(ReportManagerV2.getNavigationType());
            this.didiMap = didiMap;
            // Clears any long-press handler on the map.
            didiMap.setOnMapLongClickListener(null);
            // The map may still report zero size here; then the best views are first made by
            // onSurfaceChange below.
            if ((didiMap.getWidth() > 0) && (didiMap.getHeight() > 0)) {
                initBestViewParams(didiMap.getWidth(), didiMap.getHeight());
            }
            // Every surface change rebuilds the best views for the new size and re-frames the
            // camera; in full navigation the clip area is re-applied for the current orientation
            // first.
            didiMap.setSurfaceChangeListener(new SurfaceChangeListener() {
                @Override
                public void onSurfaceChange() {
                    if (!isStoped && didiNaviView != null && didiNaviContract != null) {
                        MR2Log.i(TAG, "onSurfaceChange, w:" + didiMap.getWidth() + ", h:" + didiMap.getHeight());
                        if(navigationPresenter!=null && navigationPresenter.isInFullNav()){
                            setClipAreaInFullNavi("onSurfaceChange", navigationPresenter.isLandscape());
                        }
                        initBestViewParams(didiMap.getWidth(), didiMap.getHeight());
                        postZoomToBestView();
                    }
                }
            });

            // Gesture events feed full-navigation map-operation state or delay the light-mode
            // re-zoom.
            if(mapGestureListener!=null) {
                didiMap.addMapAllGestureListener(mapGestureListener);
            }

            // A tap on empty map closes the event vote bottom view if it is open.
            didiMap.addOnMapClickListener(new DidiMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    MR2Log.i(TAG, "click map no poi:" + latLng);
                    if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                        ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                    }
                }
            });
            // Traffic layer follows the user's route-traffic setting.
            didiMap.setTrafficEnabled(HaiTunMapSettingManager.getInstance(context).getRouteTrafficStatus());
            if (ApolloUtils.isShowLogoAndScaleView()) {
                didiMap.getUiSettings().setScaleAndLogoMode(4);
            } else {
                didiMap.getUiSettings().setScaleAndLogoMode(5);
            }
            didiMap.getUiSettings().setZoomControlsEnabled(false);
            didiMap.getUiSettings().setCompassEnabled(false);
            didiMap.setExtendIconVisible(false);
            mapDrawMarker = new DidiNaviMarkerDrawer(context, didiMap);
            // Navi types 1 and 3 are the fast variants; 0 and 1 are light, 2 and 3 full.
            int naviType = didiNaviContract.getNaviType();
            boolean isFastNavi = false;
            if (naviType == 1 ||
                    naviType == 3) {
                isFastNavi = true;
            }

            // Asks for recommended guide points, extended with data built from the end poi's
            // source tag and parent poi.
            GuidePoint guidePoint = new GuidePoint();
            guidePoint.setNeedRecommendGp(true);
            guidePoint.setGuidePointExtend(PointInfoUtil.getGuidePointExtendFromRpcPoiBaseInfo(didiNaviContract.getEndNaviPoiSrcTag(), didiNaviContract.getEndsFatherRpcPoi()));

            // naviPage is 0 for the light types 0 and 1 and 1 for full types; the strategy depends
            // on whether fast navigation is used.
            ReqParam param = new ReqParam.ReqParamBuilder().autoNav(false).orderId("")
                    .orderStage(0).naviEngine("didi-native")
                    .dispatchId(driverInfo.dispatchId)
                    .dispatchType(driverInfo.dispatchType)
                    .source(driverInfo.source)
                    .bizType(driverInfo.productId).requestExtendData(false).yawResidentialEnable(false)
                    .newAccidentBubbleEnable(true).isBTSScene(false)
                    .tripId(curTripId).plateNumber(driverInfo.plateNumber)
                    .routeStrategy(SettingFunctions.getRouteStrategy(context, isFastNavi)).isDolphin(true)
                    .naviPage(naviType == 0 ||
                            naviType == 1 ? 0 : 1)
                    .manualStartPoint(didiNaviContract.getIsManualStartPoint())
                    .haitunPasswayList(PointInfoUtil.getPassWayPointListForRequestRoute(passwayPoints))
                    .guidePoint(guidePoint)
                    .newVecEnlargeMapEnable(true) //简易放大图判断新旧
                    .build();
            // The inner navigation presenter; every call until the end of this method configures
            // it.
            navigationPresenter = new DidiNavigationPresenter(context, didiMap, param, new MapDrawMarker(context, didiMap));
            navigationPresenter.setTripId(curTripId);
            navigationPresenter.initFastNavi(isFastNavi);
            navigationPresenter.setDynamicDependenciesView(didiNaviView.getView());
            // Visibility may have been reported before this presenter existed, so the stored value
            // is passed on.
            navigationPresenter.onMapVisibility(isMapVisibility);
            navigationPresenter.setGuidelineDest(endNaviPoi.point);
            navigationPresenter.setIsDolphin(true);
            // First voice switch; curVoiceId starts at -99, so any valid id reaches the provider
            // here.
            switchVoiceId(NavVoiceWrapper.getInstance().getShouldUseId());

            // The assistant is built on the navigation presenter and map, so it can only exist
            // from here on.
            if (supportVoiceAssistant) {
                mDidiNaviAssistantPresenter = new DidiNaviAssistantPresenter(context, navigationPresenter, didiMap, this);
            }
            // Starts with the portrait traffic guide bar layout.
            if (fullNaviBestView != null)
                fullNaviBestView.setTrafficGuideBarnNormal(false, navigationPresenter);
            // For each close path the outer callback hears first. A user click or arrival then
            // goes through handleCloseNavi; a data-retry click requests the route again instead.
            navigationPresenter.setNavCloseCallback(new DiDiNavigationContract.INavigationPresenter.NavCloseCallback() {
                @Override
                public void onCloseByClick() {
                    if (outerNavigationCallback != null) {
                        outerNavigationCallback.onNavClose(false);
                    }
                    handleCloseNavi(false, null);
                }

                @Override
                public void onCloseByArrived(NavArrivedEventBackInfo navInfo, boolean isArrivedAll) {
                    if (outerNavigationCallback != null) {
                        outerNavigationCallback.onNavClose(true);
                    }
                    handleCloseNavi(true, navInfo);
                }

                @Override
                public void onDataRetryClick() {
                    if (outerNavigationCallback != null) {
                        outerNavigationCallback.onNavClose(false);
                    }
                    getRoute();
                }
            });
            // TTS text and AI posts are dropped once navigation has stopped.
            navigationPresenter.setNavTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
                @Override
                public void ttsCallback(DiDiTtsText diDiTtsText) {
                    if (!isStoped) {
                        DidiNaviPresenter.this.ttsBroadcast(diDiTtsText);
                    }
                }

                @Override
                public void postTtsStrToAiServer(String ttsStr) {
                    if (!isStoped) {
                        SelfDrivingTtsPlayer.postTtsToAI(ttsStr);
                    }
                }
            });

            // Closes mission, vote and waypoint dialogs, marks dialog type 1 as shown, then opens
            // the report screen sized for landscape when needed.
            navigationPresenter.setNavReportClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllDialog();
                    navigationPresenter.onDialogShow(true, 1, "clickReport");
                    SelfDrivingReportFunctions.openReportActivity(context, false,
                            navigationPresenter != null ? navigationPresenter.getCurrentRouteId() : "",
                            navigationPresenter.isNightMode(), mKeyReportDialogCallBack, false, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());
                }
            });
            // Same pattern as the report button with dialog type 2, then reports the click with
            // the fast/normal pattern.
            navigationPresenter.setNavQuickSettingClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllDialog();
                    navigationPresenter.onDialogShow(true, 2, "clickQuickSet");
                    SettingFunctions.openQuickActivity(context, navigationPresenter.isNightMode(), SCENE,
                            navigationPresenter.isInFastNavi(), false, curTripId, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());
                    DidiNaviOmegaReport.clickQuickSettings(driverInfo.driverId, DidiNaviPresenter.this.getOmegaPattern());
                }
            });
            // The window-showing flag is reset before the callback below starts reading it.
            HaiTunMapSettingManager.getInstance(context).setWindowShow(false);
            navigationPresenter.setMapSettingWindowCallBack(new DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack() {
                @Override
                public boolean isWindowShowing() {
                    return HaiTunMapSettingManager.getInstance(context).getNavWindowShow();
                }

                // Reports the feature as disallowed in landscape whatever the setting;
                // changeToFullLandscapeNav also disables it.
                @Override
                public boolean isAllowMjonav() {
                    if(navigationPresenter!=null && navigationPresenter.isLandscape()) {
                        return false;
                    } else {
                        return HaiTunMapSettingManager.getInstance(context).getIsAllowMjonav();
                    }
                }

                @Override
                public boolean isAllowVoiceAssist() {
                    // Voice assist is allowed only when the contract supports it and the user
                    // setting allows it.
                    return supportVoiceAssistant && HaiTunMapSettingManager.getInstance(context).getIsAllowVoiceAssist();
                }

                @Override
                public void hideQuickSettingWindow() {
                    HaiTunQuickSettingDialogFragment.closeDialog();
                }
            });
            navigationPresenter.setMapReportWindowCallBack(new DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack() {
                @Override
                public boolean isOneKeyReportWindowShowing() {
                    return ReportManagerV2.getInstance().isOneKeyReportDialogOpen();
                }

                @Override
                public boolean isAllReportEntryShow() {
                    return ReportManagerV2.getInstance().isAllReportEntryShow();
                }

                @Override
                public boolean isEventVoteBottomViewOpen() {
                    return ReportManagerV2.getInstance().isEventVoteBottomViewOpen();
                }

                @Override
                public boolean isShowingManualEventVoteBottomView() {
                    return ReportManagerV2.getInstance().isShowingManualEventVoteBottomView();
                }

                @Override
                public boolean isEventVoteDetailDialogShow() {
                    return EventDetailLSDialog.sEventDetailDialogShow;
                }

                @Override
                public void hideEventVoteBottomView() {
                    if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                        ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                    }
                }

                // Hides the vote view if open, then force-closes the report manager's windows.
                @Override
                public void hideAllReportWindow() {
                    hideEventVoteBottomView();
                    ReportManagerV2.getInstance().forceClose();
                }

                @Override
                public void hideOneKeyReportWindow() {
                    ReportManagerV2.getInstance().forceClose();
                }
            });
            // A mission dialog is shown only when no setting window, report entry or vote view is
            // open and the map is visible; otherwise the mission is reported as suppressed with
            // reason "behavior".
            navigationPresenter.setNavMissionListener(new NaviMissionListener() {
                @Override
                public void needShowMission(NaviMissionInfo naviMissionInfo) {
                    if (!HaiTunMapSettingManager.getInstance(context).getNavWindowShow()
                            && !ReportManagerV2.getInstance().isAllReportEntryShow()
                            && !ReportManagerV2.getInstance().isEventVoteBottomViewOpen()
                            && isMapVisibility) {
                        NavigationOmegaReport.mapMissionVerificationReport(navigationPresenter != null ? navigationPresenter.getCurrentRouteId() : ""
                                , naviMissionInfo != null ? String.valueOf(naviMissionInfo.missionId) : "", false, "");
                        // The context is cast to Activity for the dialog, as in getActivity.
                        ReportManagerV2.getInstance().showMissionDialog((Activity) context,
                                navigationPresenter != null ? navigationPresenter.getCurrentRouteId() : "",
                                navigationPresenter != null ? navigationPresenter.isNightMode() : false,
                                naviMissionInfo,
                                new MapVerifyCallBack() {
                                    @Override
                                    public void onDialogDismiss(int type) {
                                        if (navigationPresenter != null) {
                                            MR2Log.i(TAG, "onDialogDismiss from report");
                                            navigationPresenter.naviMissionDialogDisMiss();
                                        }
                                    }

                                    @Override
                                    public void onDialogShow() {
                                        if (navigationPresenter != null) {
                                            MR2Log.i(TAG, "onDialogShow from report");
                                            navigationPresenter.naviMissionDialogShow(naviMissionInfo.missionId);
                                        }
                                    }

                                    @Override
                                    public void onButtonClick(int type) {
                                    }
                                });
                    } else {
                        NavigationOmegaReport.mapMissionVerificationReport(navigationPresenter != null ? navigationPresenter.getCurrentRouteId() : ""
                                , naviMissionInfo != null ? String.valueOf(naviMissionInfo.missionId) : "", true, "behavior");
                        MR2Log.i(TAG, "needShowMission out but return !");
                    }
                }

                @Override
                public void needHideMission() {
                    MR2Log.i(TAG, "needHideMission from sdk");
                    ReportManagerV2.getInstance().hideMissionDialog();
                }
            });
            // Tells the navigation presenter which navigation type this screen uses; the value 2
            // is passed as it stands.
            navigationPresenter.setNaviType(2);
            // Off-route results need no handling on this screen.
            navigationPresenter.setOffRouteListener(new DiDiNavigationContract.INavigationPresenter.OffRouteListener() {
                @Override
                public void onSuccess(NavigationPlanDescriptor descriptor, String msg) {
                }

                @Override
                public void onFail(String errNo) {
                }

            });
            // Keeps currentRoute in step with reroutes and redraws the end and waypoint markers.
            navigationPresenter.setOnRouteChangeNaviInnerListener(new DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener() {
                @Override
                public void onRouteChangeNaviInner(NavigationPlanDescriptor newRoute) {
                    currentRoute = newRoute;
                    if (newRoute != null) {
                        afterGetNewRoute(newRoute, ("onRouteChangeNaviInner-" + newRoute.getRequestType() + ","));
                    }
                }
            });

            // A refresh type of 4 speaks a route-refreshed prompt and calls fullScreen(1); other
            // refresh types and results need nothing here.
            navigationPresenter.setCalculateRouteCallback(new INaviWrapper.OnCalculateRouteListener() {
                @Override
                public void onCalculateRouteFinish(INaviWrapper.RouteResult routeResult) {
                    if (routeResult == null) {
                        MR2Log.e(TAG, "onCalculateRouteFinish but routeResult is null");
                        return;
                    }
                    if (routeResult.refreshType == 4) {
                        DiDiTtsText diDiTtsText = new DiDiTtsText("已为您刷新路线");
                        ttsBroadcast(diDiTtsText);
                        if (navigationPresenter != null) {
                            navigationPresenter.fullScreen(1);
                        }
                    }
                }
            });

            // Stores remaining distance and time for the close report and forwards the distance to
            // the outer callback.
            navigationPresenter.setEtaEdaInfoCallback(new DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack() {
                @Override
                public void onLeftDistance(int left_dist, int left_time) {
                    remain_dist = left_dist;
                    remain_time = left_time;
                    if (outerNavigationCallback != null) {
                        outerNavigationCallback.updateEda(left_dist);
                    }
                }
            });
            /*
            点击红点查看详情的回调
             */
            SelfDrivingReportFunctions.registerMapElementForSelfDrivingClickListener(
                    didiNaviView.getMapView(),
                    mapDrawMarker, context, didiMap,
                    navigationPresenter, curTripId, new SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener() {
                        @Override
                        public void onTryAvoidEvent(String source, int firstToneType, String reportTypeCode) {
                        }

                        // When an event detail opens, other windows close without forcing the help
                        // settings; the waypoint dialog is removed only while the light bottom
                        // dialog has height.
                        @Override
                        public void show(LatLng eventPoint, int type) {
                            forceCloseAllWindow(false);
                            if(lightNaviBestView!=null && lightNaviBestView.getBottomDialogHeight()>0) {
                                PassWayDialog.removeIfExist(context);
                            }
                        }

                        @Override
                        public void onLayoutHeightChanged(LatLng eventPoint, int height, boolean isVisible) {
                            //当存在一般红点并且全览引导layout在活动区域内，全览向上推
                            if (isVisible && fullNaviBestView != null && navigationPresenter != null && !navigationPresenter.isLandscape())
                                fullNaviBestView.setTrafficGuideBarnWithTrafficWindowInPortrait(navigationPresenter, didiMap.getHeight(), height);
                        }

                        // When the event window hides, the traffic guide bar returns to its normal
                        // place for the current orientation.
                        @Override
                        public void hide() {
                            if (fullNaviBestView != null && navigationPresenter != null)
                                fullNaviBestView.setTrafficGuideBarnNormal(navigationPresenter.isLandscape(), navigationPresenter);
                        }
                    }, endNaviPoi.pointSource, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());

            // Traffic accident dialogs open only in full navigation; the source code passed is 1
            // from a bubble, 2 from other icons, and 0 from the traffic bar.
            navigationPresenter.setLocalNavigationListener(new DiDiNavigationContract.INavigationPresenter.LocalNavigationListener() {
                @Override
                public void onNotifyTrafficDialogEvent(ClickBlockBubbleParam clickBlockBubbleParam) {
                    SelfDrivingReportFunctions.onNotifyTrafficDialogEvent(context, didiNaviView.getMapView(), didiMap, navigationPresenter,
                            clickBlockBubbleParam, curTripId, endNaviPoi.pointSource, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());
                }

                /*
                点击路况条或者气泡路况弹框的入口
                 */
                @Override
                public void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean isFromBubble) {
                    if (navigationPresenter.isInFullNav()) {
                        SelfDrivingReportFunctions.handleTrafficIconData(icon, didiNaviView.getMapView(), mapDrawMarker, context,
                                didiMap, navigationPresenter, navigationPresenter.getTripId(), isFromBubble ? 1 : 2, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());
                    }
                }

                // Re-applies the enlarged-view area each time the big view appears, for the
                // current orientation.
                @Override
                public void onBigViewStatusChanged(boolean isShow) {
                    if (isShow) {
                        fullNaviBestView.setVecEnlargeVisibleArea(navigationPresenter.isLandscape(), didiMap);
                    }
                }

                @Override
                public void onClickTrafficIconOnTrafficbar(MapTrafficIcon icon) {
                    if (navigationPresenter.isInFullNav()) {
                        SelfDrivingReportFunctions.handleTrafficIconData(icon, didiNaviView.getMapView(), mapDrawMarker, context,
                                didiMap, navigationPresenter, navigationPresenter.getTripId(), 0, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());
                    }
                }
            });

            // Each receiver registered here is unregistered in onStop.
            navigationPresenter.setParallelOffRouteEnable(true);
            SelfDrivingReportFunctions.registerTrafficBroadcast(context, navigationPresenter);
            SelfDrivingReportFunctions.registerEventDetailBroadcast(context, navigationPresenter);
            SettingFunctions.registerSettingBroadcastReceiver(context, navigationPresenter, didiMap, new SettingFunctions.onSettingsChangedListener() {

                // Ignored when the assistant is unsupported; otherwise starts or stops the
                // assistant and passes the setting to the navigation presenter.
                @Override
                public void onVoiceAssist(boolean allowVoiceAssist) {
                    if (!supportVoiceAssistant) {
                        MR2Log.e(TAG, "receive setting change , but no support");
                        return;
                    }
                    if (allowVoiceAssist) {
                        if (mDidiNaviAssistantPresenter != null) {
                            mDidiNaviAssistantPresenter.initVoiceAssist();
                        }
                    } else {
                        if (mDidiNaviAssistantPresenter != null) {
                            mDidiNaviAssistantPresenter.stopVoiceAssistant();
                        }
                    }
                    navigationPresenter.setIsAllowVoiceAssist(allowVoiceAssist);
                }

                @Override
                public void onOrientationSettingChange() {
                    // 只在满览/导航模式下才允许屏幕翻转
                    adjustScreenOrientation(navigationPresenter.isInFullNav());
                }

                @Override
                public void onPrefertypeChanged(RouteStrategy strategy) {

                }
            });

            NavigationGlobal.setShowLaneHovGray(true);//车道线导航置灰
            // Waypoint navigation mode and dynamic routing are set before any route starts.
            navigationPresenter.setPassPointNavMode(0);
            navigationPresenter.setDynamicRouteState(true);//动态导航开启
            // getRoute goes through this model, so a route can only be requested from this point
            // on.
            didiNaviModel = new DidiNaviRouteModel(navigationPresenter.getPlanner());



            navigationPresenter.setProject(didiMap.getProjection());
            // On passing a waypoint, the entry whose passPointIndex equals the arrival's
            // destination number is marked arrived and the camera is re-framed. For example, with
            // indices 0 and 1 and getDestNo() 1, the second entry is marked and its marker drops
            // out of the framing set.
            navigationPresenter.setNavPassPointListener(new DiDiNavigationContract.INavigationPresenter.NavPassPointListener() {
                @Override
                public void onPassPassed(String routeId, NavArrivedEventBackInfo navArrivedEventBackInfo) {
                    if (navArrivedEventBackInfo == null) {
                        MR2Log.e(TAG, "onPassPassed, routeId:" + routeId + ", info == null, ret");
                        return;
                    }
                    //到达途径点
                    PassWayOmegaReport.onPassWayPointComplete(DidiNaviPresenter.this.isInFullNav() ? "navi" : "light",
                            navigationPresenter.isInFastNavi() ? "fast" : "normal");
                    MR2Log.i(TAG, "onPassPassed, routeId:" + routeId + ", getDestNo = " + navArrivedEventBackInfo.getDestNo());
                    if (passwayPoints != null && passwayPoints.size() > 0) {
                        for (NavigationNodeDescriptor nodeDescriptor : passwayPoints) {
                            if (nodeDescriptor.passPointIndex == navArrivedEventBackInfo.getDestNo()) {
                                MR2Log.i(TAG, "onPassPassed, matched, mark");
                                nodeDescriptor.hasArrived = true;
                                postZoomToBestView();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onShowPassPointVerify() {
                }

                @Override
                public void onHidePassPointVerify() {
                }
            });
            // The requested navi type picks the first mode: 0/1 light, 2/3 full; for full types
            // the current configuration chooses landscape or portrait.
            int naviType2 = didiNaviContract.getNaviType();
            if (naviType2 == 0 ||
                    naviType2 == 1) {
                changeToLightNav(isFastNavi);
            } else if (naviType2 == 2 ||
                    naviType2 == 3) {
                if (DidiNaviPresenter.this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeToFullLandscapeNav(didiNaviContract.getRefer(), isFastNavi, CHANGE_TO_FULLNAVI_FROM_FIRST);
                } else {
                    changeToFullNav(didiNaviContract.getRefer(), isFastNavi, CHANGE_TO_FULLNAVI_FROM_FIRST);
                }
            }
            // Holds the requested type until onStop recomputes it from the live mode.
            finalNaviTypeWhenStop = didiNaviContract.getNaviType();

            // Reports missing poi ids once per screen start.
            trackPoiIdEmpty();

            navigationPresenter.setEndNaviPoi(endNaviPoi);
            // With a supplied route, its traffic events are shown and it is fed straight into
            // routeCallback.onSuccess without a request. Three single zooms follow at 0, 500 and
            // 1000 ms; the ONCE message does not restart the 8 s loop.
            if (didiNaviContract.getRoute() != null) {
                NavigationPlanDescriptor nps = didiNaviContract.getRoute();
                didiMap.setTrafficEventData(nps.getTrafficEvent());
                navigationPresenter.setDestinationPosition(endNaviPoi.point);
                routeCallback.onSuccess(nps, didiNaviContract.getRecommendInfo());
                if (handler != null) {
                    handler.sendEmptyMessage(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW_ONCE);
                    handler.sendEmptyMessageDelayed(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW_ONCE, 500);
                    handler.sendEmptyMessageDelayed(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW_ONCE, 1000);
                }
            } else {
                // Without a supplied route, navigation starts with type 2 while the route request
                // is in flight, and the view mode is applied at once.
                getRoute();
                navigationPresenter.startNav(2);
                afterStartNav("onMapReady");
            }
        }
    }

    /**
     * Adds the end point's coordinates and name when its uid is empty, and the first waypoint with
     * an empty uid; the event is reported only if at least one of them was added.
     */
    private void trackPoiIdEmpty() {
        if (didiNaviContract != null) {
            boolean isTrack = false;
            NaviPoi ens = didiNaviContract.getEndNaviPoi();
            didiNaviContract.getDriverInfo();
            List<NavigationNodeDescriptor> passPoints = didiNaviContract.getPassWayPoints();
            MapNavOmega.OmgEventAdder adder = MapNavOmega.add("tech_map_passend_poiid_empty");
            if (ens != null && TextUtils.isEmpty(ens.uid)) {
                isTrack = true;
                if (ens.point != null) {
                    adder.add("endlat", ens.point.latitude).add("endlng", ens.point.longitude);
                }
                adder.add("endname", ens.name);
            }
            if (passPoints != null && !passPoints.isEmpty()) {
                for (NavigationNodeDescriptor passPoint : passPoints) {
                    if (passPoint != null && TextUtils.isEmpty(passPoint.poiUID)) {
                        isTrack = true;
                        if (passPoint.poiLatLng != null) {
                            adder.add("passlat", passPoint.poiLatLng.latitude).add("passlng", passPoint.poiLatLng.longitude);
                        }
                        adder.add("passname", passPoint.poiName);
                        break;
                    }
                }
            }
            if (isTrack) {
                adder.add("tripid", curTripId).add("refer", didiNaviContract.getRefer()).add("frompage", didiNaviContract.getFrom()).report();
            }
        }
    }

    /**
     * Delegates to the view; used by the assistant.
     */
    @Override
    public String getFormatETAText() {
        return didiNaviView.getFormatETAText();
    }

    /**
     * Cancel and ignore actions leave an active destination-change scene with different reasons
     * and return true only if a scene existed. The "null" action reports a generic result and
     * returns true. Any other action, or an empty one, returns false.
     */
    @Override
    public boolean voiceCancelModifyDest(ActionResult result) {
        if (result == null || TextUtils.isEmpty(result.action)) {
            return false;
        }
        MR2Log.i(TAG, "voiceCancelModifyDest action=" + result.action);
        switch (result.action) {
            case "navi_end_replace_cancel":
                if (modifyDestScene != null) {
                    modifyDestScene.forceLeave("voice_cancel");
                    modifyDestScene = null;
                    return true;
                }
                break;
            case "navi_end_replace_ignore":
                if (modifyDestScene != null) {
                    modifyDestScene.forceLeave("ignore_cancel");
                    modifyDestScene = null;
                    return true;
                }
                break;
            case "navi_end_replace_null":
                AssistantOmegaReport.didiAssistantModifyDestReport(SelfDrivingProvider.getBaseProvider().getUserId(), curTripId,
                        "other", "other");
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Delegates confirmation to the active scene; false when none is active.
     */
    @Override
    public boolean voiceConfirmModifyDest(ActionResult result) {
        if (modifyDestScene != null) {
            return modifyDestScene.voiceConfirm(result);
        }
        return false;
    }

    /**
     * Four guards must all pass: a result, an existing navigation presenter, full navigation, and
     * the presenter allowing entry. The scene is then created with a host that relays loading,
     * success and quit events back here.
     */
    @Override
    public boolean voiceEnterModifyDest(ActionResult result) {
        if (result == null) {
            MR2Log.e(TAG, "enter modify dest failed for action result is null");
            return false;
        }
        if (navigationPresenter == null) {
            MR2Log.e(TAG, "enter modify dest failed for navigationPresenter is null");
            return false;
        }
        if (!navigationPresenter.isInFullNav()) {
            MR2Log.e(TAG, "enter modify dest failed for not full nav");
            return false;
        }
        if (!navigationPresenter.voiceEnterModifyDest()) {
            MR2Log.e(TAG, "enter modify dest failed for allowEnter is false");
            return false;
        }
        modifyDestScene = ModifyDestScene.create(new NaviHost(context, didiMap, navigationPresenter, mDidiNaviAssistantPresenter,  new NaviHost.ModifyDestNavHostListener() {
            @Override
            public void onBeginChangeDest() {
                if (didiNaviView != null) {
                    didiNaviView.showLoading();
                }
            }

            // A successful change replaces the destination for the navigation presenter, the
            // restore manager, the outer callback and the voice manager.
            @Override
            public void onModifySuccess(SelectDestMarker.SelectDestPoiInfo selectDestPoiInfo) {
                if (didiNaviView != null) {
                    didiNaviView.hideLoading();
                }
                NaviPoi newEndNaviPoi = ModifyDestScene.change2NavPoi(selectDestPoiInfo);
                endNaviPoi = newEndNaviPoi;
                navigationPresenter.setEndNaviPoi(endNaviPoi);
                RestoreNaviManager.getInstance().saveNaviEndPoi(endNaviPoi);
                if (newEndNaviPoi != null && outerNavigationCallback != null) {
                    outerNavigationCallback.onModifyDest(selectDestPoiInfo);
                }
                if (endNaviPoi != null && endNaviPoi.point != null) {
                    VoiceManager.getInstance().setEndPoiFromSelfNavi(endNaviPoi.point.latitude, endNaviPoi.point.longitude);
                }
            }

            // Leaves the modify mode in fast (2) or normal (1) full-screen mode and speaks any
            // success prompt.
            @Override
            public void quitModifyDestForHawaiiSDK(boolean useFastNav, DiDiTtsText success_tts) {
                if (navigationPresenter != null) {
                    if (didiNaviView != null) {
                        didiNaviView.hideLoading();
                    }
                    navigationPresenter.fullScreen(useFastNav ? 2 : 1);
                    if (success_tts != null) {
                        ttsBroadcast(success_tts);
                    }
                }
            }

            // The scene clears its own field here, so later voice actions see no active scene.
            @Override
            public void onQuit(String reason, SelectDestMarker.SelectDestPoiInfo selectDestPoiInfo) {
                modifyDestScene = null;
                if (didiNaviView != null) {
                    didiNaviView.quitModifyScene();
                }
                if (navigationPresenter != null) {
                    navigationPresenter.quitModifyDest();
                }
            }

            @Override
            public boolean isNavStoped() {
                return isStoped;
            }
        }, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape()));
        // On success the vote view and traffic guide icon are hidden. On failure the private quit
        // below restores them, but only if the navigation presenter is still in its modify scene.
        boolean success = modifyDestScene.voiceEnter(context, didiMap, navigationPresenter.isNightMode(), result, curTripId);
        if (success) {
            MR2Log.i(TAG, "voice enter modify dest success");
            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
            }
            if (navigationPresenter != null) {
                navigationPresenter.setTrafficGuideIconState(false);
            }
        } else {
            quitModifyDestForHawaiiSDK(false, null);
        }
        return success;
    }

    @Override
    public int getBigBitmapActualWidthInlandscape() {
        // Returns 0 if fullNaviBestView was never made, which happens when the map had no size yet.
        if (fullNaviBestView == null) {
            return 0;
        }
        return fullNaviBestView.getBigBitmapActualWidthInlandscape();
    }

    /**
     * Left margin for bottom dialogs in landscape, from the cutout or no-cutout dimension
     * resource; 0 without a context.
     */
    @Override
    public int getBottomDialogleftMarginInlandscape() {
        return getDimensionPixelSize(hasCutout?R.dimen.didinavi_full_landscape_left_margin_with_cutout_with_shadow
                :R.dimen.didinavi_full_landscape_left_margin_with_shadow);
    }

    /**
     * Acts only while the navigation presenter is in its modify scene; restores the traffic guide
     * icon that voiceEnterModifyDest hid.
     */
    private void quitModifyDestForHawaiiSDK(boolean useFastNav, DiDiTtsText success_tts) {
        if (navigationPresenter != null && navigationPresenter.isInModifyScene()) {
            if (didiNaviView != null) {
                didiNaviView.hideLoading();
            }
            navigationPresenter.quitModifyDest();
            navigationPresenter.setTrafficGuideIconState(true);
            if (success_tts != null) {
                ttsBroadcast(success_tts);
            }
        }
    }

    /**
     * Uses the current start and end points; the result arrives in routeCallback.
     */
    private void getRoute() {
        didiNaviModel.getRoute(startNaviPoi, endNaviPoi, routeCallback);
    }

    /**
     * Light navigation: no render clip, icon size 2, no guide line, light scale/logo positions, no
     * background lifecycle observer, an immediate re-zoom, and the voice assistant stopped.
     */
    private void changeToLightNav(boolean isFastNavi) {
        MR2Log.i(TAG, "changeToLightView,isFast:" + isFastNavi);
        if (navigationPresenter == null) {
            MR2Log.i(TAG, "changeToLightView navigationPresenter == null");
            return;
        }
        setClipAreaOutFullNavi("changeToLightNav");
        didiMap.setTrafficEventIconCustomSize(2);
        NavigationGlobal.setGuideLineOpen(false);
        updateScaleAndLogoPositionOnNavi(false);
        omege_navi_type = "light";
        DidiNaviOmegaReport.gotoLightNavi(driverInfo.driverId,
                getOmegaPattern(), didiNaviContract.getLightRefer(), start_type, navigationPresenter.getTripId(), didiNaviContract.getFrom());
        navigationPresenter.setCurNavViewType(1);
        navigationPresenter.setCurrentNavView(didiNaviView.getView(),
                didiNaviView.getLightNavigationView(isFastNavi, lightNaviBestView));
        navigationPresenter.onNaviModeChanged(isFastNavi);
        navigationPresenter.setUseAverageSpeed(false);
        // Day/night is first forced to day, then replaced by the real day/night decision on the
        // next lines.
        navigationPresenter.setDayNightMode(false);
        setNavVoiceStatus();
        SettingFunctions.setRealDayNight(context, navigationPresenter);
        navigationPresenter.changeToLightNav();
        if(selfNaviNavLifecycle!=null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(selfNaviNavLifecycle);
        }

        postZoomToBestView();

        if (mDidiNaviAssistantPresenter != null) {
            mDidiNaviAssistantPresenter.stopVoiceAssistant();
        }
    }

    /**
     * A broadcast setting of 2 mutes navigation voice; any other value turns voice on and is
     * passed on as the play mode.
     */
    private void setNavVoiceStatus() {
        int type = HaiTunMapSettingManager.getInstance(context).getNavTTSBroadcastType();
        if (2 == type) {
            navigationPresenter.setNavVoiceOpen(false);
        } else {
            navigationPresenter.setNavVoiceOpen(true);
            navigationPresenter.setNGVoicePlayMode(type);
        }
    }

    /**
     * Portrait full navigation. The shared setup runs first; then FIRST and STARTBUTTON lay out
     * and enter 3D mode at once, while LANDSCAPE waits for the rotated layout before swapping
     * orientation.
     */
    private void changeToFullNav(int refer, boolean isFastNavi, int fromWhere) {
        curRefer = refer;
        MR2Log.i(TAG, "changeToFullNav,isFast:" + isFastNavi + ", refer:" + curRefer+", from:"+fromWhere);
        if (navigationPresenter == null) {
            return;
        }
        // Closes mission and vote views; the waypoint dialog is removed only in the immediate
        // branch below.
        closeWindowOrDialogWhenGoToFullnavi();
        setClipAreaInFullNavi("changeToFullNav", false);
        didiMap.setTrafficEventIconCustomSize(3);
        NavigationGlobal.setGuideLineOpen(HaiTunMapSettingManager.getInstance(context).getGuideLineStatus());
        updateScaleAndLogoPositionOnNavi(true);
        omege_navi_type = "navi";
        DidiNaviOmegaReport.gotoFullNavi(driverInfo.driverId,
                getOmegaPattern(), refer, start_type, navigationPresenter.getTripId(), didiNaviContract.getFrom(), openWay);
        navigationPresenter.setEnableMJO(HaiTunMapSettingManager.getInstance(context).getIsAllowMjonav());
        navigationPresenter.setCurNavViewType(2);
        navigationPresenter.setCurrentNavView(didiNaviView.getView(),
                didiNaviView.getFullNavigationView(isFastNavi));
        navigationPresenter.onNaviModeChanged(isFastNavi);
        navigationPresenter.setUseAverageSpeed(true);
        setNavVoiceStatus();
        SettingFunctions.setRealDayNight(context, navigationPresenter);
        setIsAllowVoiceAssistInFullnavi();
        NaviFunctions.onStartFullNavInitParams(context, navigationPresenter);
        // A navigation-direction setting of 2 picks north-up 3D; anything else picks normal 3D.
        if (fromWhere == CHANGE_TO_FULLNAVI_FROM_STARTBUTTON || fromWhere == CHANGE_TO_FULLNAVI_FROM_FIRST) {
            //关闭当前途经点弹窗
            PassWayDialog.removeIfExist(getActivity());
            fullNaviBestView.setVecEnlargeVisibleArea(false, didiMap);
            fullNaviBestView.setTrafficGuideBarnNormal(false, navigationPresenter);
            fullNaviBestView.setLineMarginsForPortrail(navigationPresenter);
            setClipAreaInFullNavi("changeToFullNav", false);
            if (HaiTunMapSettingManager.getInstance(context).getNavigationDirection() == 2) {
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            } else { // 普通方向
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D);
            }
            navigationPresenter.fullScreen(2);
        } else if (fromWhere == CHANGE_TO_FULLNAVI_FROM_LANDSCAPE) {
            DidiNaviOmegaReport.gotoPortrailFromLandscape(driverInfo.driverId, navigationPresenter.getTripId());
            // The listener removes itself on its first run after the rotation, then re-applies
            // portrait margins, clip area and orientation-dependent dialogs.
            didiMap.getMapView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(isStoped){
                        return;
                    }
                    didiMap.getMapView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MR2Log.i(TAG, "changeToFullNav-onGlobalLayout:didiMap:" + didiMap.getWidth() + "," + didiMap.getHeight() + ",didiNaviView:" + didiNaviView.getView().getWidth() + "," + didiNaviView.getView().getHeight());
                    fullNaviBestView.setVecEnlargeVisibleArea(false, didiMap);
                    fullNaviBestView.setTrafficGuideBarnNormal(false, navigationPresenter);
                    fullNaviBestView.setLineMarginsForPortrail(navigationPresenter);
                    setClipAreaInFullNavi("changeToFullNav-onGlobalLayout", false);
                    navigationPresenter.exchangePortrailAndLandscape();
                    if (PassWayDialog.isExist(getActivity())) {
                        PassWayDialog.resetDelDialogInNavi(getActivity(), navigationPresenter.isNightMode(), false, -1, 0);
                    }
                    if (modifyDestScene != null) {
                        modifyDestScene.exchangePortrailAndLandscape();
                    }
                    if (mDidiNaviAssistantPresenter != null) {
                        mDidiNaviAssistantPresenter.exchangePortrailAndLandscape();
                    }
                }
            });
        }
        // Marks portrait and starts watching app background transitions.
        navigationPresenter.setLandScapeView(false);
        if(selfNaviNavLifecycle!=null) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(selfNaviNavLifecycle);
        }

    }

    /**
     * Landscape full navigation, the same flow as changeToFullNav with landscape margins; also
     * enters immersive full screen and handles the cutout.
     */
    private void changeToFullLandscapeNav(int refer, boolean isFastNavi, int fromWhere) {
        curRefer = refer;
        MR2Log.i(TAG, "changeToFullLandscapeNav,isFast:" + isFastNavi + ", refer:" + curRefer+", from:"+fromWhere);
        if (navigationPresenter == null) {
            return;
        }
        FullscreenUtils.openFullScreenModel(getActivity(), false);
        // Cutout handling before Android P uses a separate helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            FullscreenUtils.cutoutUnderP(getActivity());
        }
        closeWindowOrDialogWhenGoToFullnavi();
        setClipAreaInFullNavi("changeToFullLandscapeNav", true);
        didiMap.setTrafficEventIconCustomSize(3);
        NavigationGlobal.setGuideLineOpen(HaiTunMapSettingManager.getInstance(context).getGuideLineStatus());

        omege_navi_type = "navi";
        DidiNaviOmegaReport.gotoFullNavi(driverInfo.driverId,
                getOmegaPattern(), refer, start_type, navigationPresenter.getTripId(), didiNaviContract.getFrom(), openWay);
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        // The feature is left and disabled in landscape, matching isAllowMjonav returning false
        // there.
        navigationPresenter.onClickMjoQuitBtn();
        navigationPresenter.setEnableMJO(false);
        navigationPresenter.setCurNavViewType(3);
        navigationPresenter.setCurrentNavView(didiNaviView.getView(),
                didiNaviView.getFullNavigationLSView(isFastNavi, fullNaviBestView.getBigBitmapActualWidthInlandscape(), fullNaviBestView.getBigBitmapActualHeightInlandscape(), hasCutout));
        navigationPresenter.onNaviModeChanged(isFastNavi);
        navigationPresenter.setUseAverageSpeed(true);
        setNavVoiceStatus();
        SettingFunctions.setRealDayNight(context, navigationPresenter);
        setIsAllowVoiceAssistInFullnavi();
        NaviFunctions.onStartFullNavInitParams(context, navigationPresenter);

        DidiNaviOmegaReport.gotoLandscapeFromPortrail(driverInfo.driverId, navigationPresenter.getTripId());
        if (fromWhere == CHANGE_TO_FULLNAVI_FROM_STARTBUTTON || fromWhere == CHANGE_TO_FULLNAVI_FROM_FIRST) {
            //关闭当前途经点弹窗
            PassWayDialog.removeIfExist(getActivity());
            fullNaviBestView.setVecEnlargeVisibleArea(true, didiMap);
            fullNaviBestView.setTrafficGuideBarnNormal(true, navigationPresenter);
            fullNaviBestView.setLineMarginsForLandscape(navigationPresenter);
            setClipAreaInFullNavi("changeToFullLandscapeNav", true);
            if (HaiTunMapSettingManager.getInstance(context).getNavigationDirection() == 2) {
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            } else { // 普通方向
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D);
            }
            navigationPresenter.fullScreen(2);
        } else if (fromWhere == CHANGE_TO_FULLNAVI_FROM_PORTRAIL) {
            didiMap.getMapView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(isStoped){
                        return;
                    }
                    didiMap.getMapView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MR2Log.i(TAG, "changeToFullLandscapeNav-onGlobalLayout:didiMap:" + didiMap.getWidth() + "," + didiMap.getHeight() + ",didiNaviView:" + didiNaviView.getView().getWidth() + "," + didiNaviView.getView().getHeight());
                    fullNaviBestView.setVecEnlargeVisibleArea(true, didiMap);
                    fullNaviBestView.setTrafficGuideBarnNormal(true, navigationPresenter);
                    fullNaviBestView.setLineMarginsForLandscape(navigationPresenter);
                    setClipAreaInFullNavi("changeToFullLandscapeNav-onGlobalLayout", true);
                    navigationPresenter.exchangePortrailAndLandscape();
                    if(PassWayDialog.isExist(getActivity())) {
                        // The waypoint dialog is placed beside the big bitmap: its width plus 20
                        // dp.
                        PassWayDialog.resetDelDialogInNavi(getActivity(), navigationPresenter.isNightMode(), true, fullNaviBestView.getBigBitmapActualWidthInlandscape()+ UtilsFunction.dip(context,20), getBottomDialogleftMarginInlandscape());
                    }
                    if (modifyDestScene != null) {
                        modifyDestScene.exchangePortrailAndLandscape();
                    }
                    if (mDidiNaviAssistantPresenter != null) {
                        mDidiNaviAssistantPresenter.exchangePortrailAndLandscape();
                    }
                }
            });
        }
        navigationPresenter.setLandScapeView(true);
        if(selfNaviNavLifecycle!=null) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(selfNaviNavLifecycle);
        }

    }

    /**
     * Ignores rapid repeats. Without location permission it only prompts and returns. Otherwise it
     * applies the orientation setting and enters full navigation with refer 3 in whichever
     * orientation currentOrientation now holds.
     */
    @Override
    public void onStartNavButtonClick() {
        if (!UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "onStartNavButtonClick");
            //增加本地检查
            if (context instanceof FragmentActivity) {
                boolean hasLocationPermissions = LocationPermissionHelper.isHasLocationPermission((FragmentActivity) context);
                if(!hasLocationPermissions){
                    mLocationPermissionHelper.checkPermissionAndPrompt((FragmentActivity) context, true);
                    return;
                }
            }
            if (outerNavigationCallback != null) {
                outerNavigationCallback.userClickStartNavButton();
            }
            adjustScreenOrientation(true);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeToFullLandscapeNav(3, navigationPresenter.isInFastNavi(), CHANGE_TO_FULLNAVI_FROM_STARTBUTTON);
            } else {
                changeToFullNav(3, navigationPresenter.isInFastNavi(), CHANGE_TO_FULLNAVI_FROM_STARTBUTTON);
            }
        }
    }


    /**
     * Removes the waypoint dialog, restarts the framing loop and reports the click with the
     * current mode name.
     */
    @Override
    public void onZoomBackClick() {
        if (!UtilsFunction.isFastClick()) {
            PassWayDialog.removeIfExist(context);
            postZoomToBestView();
            DidiNaviOmegaReport.clickFullviewBtn(driverInfo.driverId,
                    getOmegaPattern(), omege_navi_type);
        }
    }

    /**
     * Accepts a refresh at least 8 s after the last accepted one. Example: accepted at t, then a
     * click at t+5000 gives 5000 < 8000 and shows a toast, while a click at t+9000 refreshes. The
     * click is reported either way.
     */
    @Override
    public void onRefreshClick() {
        PassWayDialog.removeIfExist(context);
        long cur = System.currentTimeMillis();
        long detal = cur - lastTimeClickRefreshBtn;
        MR2Log.i(TAG, "onRefreshClick, cur:" + cur + ", last:" + lastTimeClickRefreshBtn + ", detal:" + detal);
        if (detal < ZOOM_AUTO_LOOP_TIME) {
            SelfDrivingProvider.getToastProvider().showShortWarningToast(getString(R.string.didinavi_btn_click_toomuch));
        } else {
            lastTimeClickRefreshBtn = System.currentTimeMillis();
            if (navigationPresenter != null) {
                navigationPresenter.refreshRoute(0);
            }
        }
        DidiNaviOmegaReport.clickRefreshBtn(driverInfo.driverId,
                getOmegaPattern());
    }

    /**
     * Stores visibility for zoom and mission checks, forwards it, and re-posts a zoom, which only
     * frames if the map is now visible.
     */
    @Override
    public void onMapVisibility(boolean visibility) {
        MR2Log.i(TAG, "onMapVisibility:" + visibility);
        isMapVisibility = visibility;
        if (navigationPresenter != null) {
            navigationPresenter.onMapVisibility(isMapVisibility);
        }
        postZoomToBestView();
    }

    public boolean isInFullNav() {
        if (navigationPresenter != null) {
            return navigationPresenter.isInFullNav();
        }
        return false;
    }

    /**
     * -1 when the navigation presenter does not exist yet.
     */
    public float getDrivedDistance() {
        if (navigationPresenter != null) {
            return navigationPresenter.getDrivedDistance();
        }
        return -1;
    }

    public long getStartNaviTime() {
        return startNaviTime;
    }

    public long getEndNaviTime() {
        return endNaviTime;
    }

    /**
     * The assistant may consume the prompt; only text it does not take is played by the TTS
     * player.
     */
    private void ttsBroadcast(DiDiTtsText diDiTtsText) {
        boolean needBroadcast = true;
        if (mDidiNaviAssistantPresenter != null) {
            needBroadcast = !mDidiNaviAssistantPresenter.interruptBroadcastTts(diDiTtsText);
        }
        if (needBroadcast) {
            SelfDrivingTtsPlayer.onVoiceBroadcast(diDiTtsText);
        }
    }

    /**
     * Applies the view mode after startNav: full navigation re-enters 3D mode (north-up when the
     * direction setting is 2), light navigation re-enters light mode and re-frames.
     */
    private void afterStartNav(String method) {
        boolean isInFull = isInFullNav();
        MR2Log.i(TAG, "afterStartNav:isInFull:" + isInFull + ", s:" + method);
        if (isInFull) {
            if (HaiTunMapSettingManager.getInstance(context).getNavigationDirection() == 2) {
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            } else { // 普通方向
                navigationPresenter.changeToFullNav(NavigationAdapter.ViewMode.FULL_3D);
            }
        } else {
            navigationPresenter.changeToLightNav();
            postZoomToBestView();
        }
    }

    /**
     * Redraws markers for a new route. Waypoint markers are removed first, so an empty route
     * leaves no waypoint markers while the passway list stays unchanged.
     */
    private void afterGetNewRoute(NavigationPlanDescriptor newRoute, String raiseFrom) {
        boolean isInFullNav;
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        if (mapDrawMarker == null) {
            MR2Log.e(TAG, "afterGetNewRoute, mapDrawMarker == null, ret");
            return;
        }
        isInFullNav =  isInFullNav();
        mapDrawMarker.removePassPointMarkers();
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("afterGetNewRoute:source:");
        msgBuilder.append(raiseFrom);
        msgBuilder.append(", isInFull:");
        msgBuilder.append(isInFullNav);
        if (newRoute == null || newRoute.getRoutePoints() == null || newRoute.getRoutePoints().size() == 0) {
            msgBuilder.append(", get points empty, ret");
            MR2Log.e(TAG, msgBuilder.toString());
            return;
        }
        // The start position is only logged.
        LatLng startPoi = getStartMarkerPosition(newRoute.getRoutePoints());
        msgBuilder.append(",sp:");
        msgBuilder.append(startPoi);
        LatLng endPoi = getEndMarkerPosition(newRoute.getRoutePoints());
        // Stored for getCurRouteGuideLatLng; the end marker is drawn at the route's last point.
        curRouteEndLatLng = endPoi;
        msgBuilder.append(",ep:");
        msgBuilder.append(endPoi);

        if (endPoi != null) {
            mapDrawMarker.showBindRoadEndMarker(endPoi);
        }
        msgBuilder.append(",id=");
        msgBuilder.append(newRoute.getRouteId());

        // The waypoint list is replaced by the new route's waypoints, and one clickable marker is
        // made per entry; each click listener keeps its own descriptor.
        passwayPoints.clear();
        List<NavigationNodeDescriptor> nodeDescriptors = newRoute.getWayPoints();
        msgBuilder.append(", getWayPoints:");
        msgBuilder.append((nodeDescriptors == null ? "null" : "ok"));
        if (nodeDescriptors == null || nodeDescriptors.size() == 0) {
            msgBuilder.append(",getWayPoints is empty, do clear");
        } else {
            passwayPoints.addAll(nodeDescriptors);
            final int size = passwayPoints.size();
            for (int i = 0; i < size; i++) {
                final NavigationNodeDescriptor passwayPoint = passwayPoints.get(i);
                msgBuilder.append(", add passway i:");
                msgBuilder.append(i);
                msgBuilder.append(", ");
                msgBuilder.append(passwayPoint);
                Marker marker = mapDrawMarker.addPassWayPointMarkers(size, i, passwayPoint, true);
                if (marker != null) {
                    msgBuilder.append(", add marker ok");
                    marker.setClickable(true);
                    marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Every path returns true, so the map never handles these marker
                            // clicks itself.
                            if (UtilsFunction.isFastClick()) {
                                MR2Log.e(TAG, "onMarkerClick, isFastClick, ret");
                                return true;
                            }
                            String msg = "onMarkerClick passwayPoint:" + passwayPoint;
                            if (passwayPoint == null) {
                                MR2Log.e(TAG, msg + ", passwayPoint == null, ret");
                                return true;
                            }
                            if (passwayPoint.hasArrived) {
                                MR2Log.e(TAG, msg + ", but hasArrived, ret");
                                return true;
                            }

                            // The stale arrival flag is checked twice: on the clicked descriptor
                            // and on the entry with the same poi uid in currentRoute's waypoints.
                            // The dialog opens only if both say not arrived.
                            if (currentRoute == null) {
                                MR2Log.e(TAG, msg + ", but currentRoute == null, ret");
                                return true;
                            }
                            msg += ",currentRoute not null";
                            List<NavigationNodeDescriptor> nodeDescriptors = currentRoute.getWayPoints();
                            if (nodeDescriptors == null || nodeDescriptors.size() == 0) {
                                MR2Log.e(TAG, msg + ", but nodeDescriptors == null or empty, ret");
                                return true;
                            }
                            msg += ",getWayPoints:" + nodeDescriptors;
                            NavigationNodeDescriptor find = null;
                            for (NavigationNodeDescriptor node : nodeDescriptors) {
                                if (node != null
                                        && !TextUtils.isEmpty(node.poiUID)
                                        && node.poiUID.equals(passwayPoint.poiUID)) {
                                    find = node;
                                    break;
                                }
                            }

                            if (find == null) {
                                MR2Log.e(TAG, msg + ", but not found, ret");
                                return true;
                            }

                            msg += ",foundOneNode";
                            if (find.hasArrived) {
                                MR2Log.e(TAG, msg + ", but hasArrived, ret");
                                return true;
                            }

                            msg += ",not hasArrived";
                            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                            }
                            forceCloseAllWindow(true);
                            // Remaining distance and time to that waypoint by its index feed the
                            // delete dialog.
                            int eda = navigationPresenter.getRemainDistance(passwayPoint.passPointIndex);
                            int eta = navigationPresenter.getRemainTime(passwayPoint.passPointIndex);
                            MR2Log.i(TAG, msg + ", show:eda:" + eda + ", eta:" + eta);
                            showDelPassWayDialogInNavi(passwayPoint, eda, eta, 0);
                            return true;
                        }
                    });
                } else {
                    msgBuilder.append(", add marker == null");
                }
            }
        }

        // Only light navigation re-frames; full navigation keeps its own camera.
        if (!isInFullNav) {
            postZoomToBestView();
        }
        MR2Log.i(TAG, msgBuilder.toString());
    }

    /**
     * Closes the navigation presenter's windows and any destination-change scene; the assistant
     * restarts only in landscape.
     */
    private void forceCloseAllWindow(boolean forceCloseHelpSetting) {
        if (navigationPresenter != null) {
            navigationPresenter.forceCloseAllWindows(forceCloseHelpSetting);
        }
        if (modifyDestScene != null) {
            modifyDestScene.forceLeave("interrupt");
            modifyDestScene = null;
        }
        boolean isLandscape = navigationPresenter != null && navigationPresenter.isLandscape();
        if (mDidiNaviAssistantPresenter != null && isLandscape) {
            mDidiNaviAssistantPresenter.interruptAndRestart();
        }
    }

    /**
     * 关闭所有dialog/window
     */
    private void closeAllDialog() {
        if (ReportManagerV2.getInstance().isMissionDialogShowing()) {
            ReportManagerV2.getInstance().hideMissionDialog();
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        PassWayDialog.removeIfExist(context);
    }

    /**
     * Unlike closeAllDialog this leaves the waypoint dialog; the start paths in the full switches
     * remove it themselves.
     */
    private void closeWindowOrDialogWhenGoToFullnavi() {
        if (ReportManagerV2.getInstance().isMissionDialogShowing()) {
            ReportManagerV2.getInstance().hideMissionDialog();
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
    }

    /**
     * The close type is "auto" on arrival, otherwise "voice" if the assistant stopped navigation,
     * otherwise "click". The contract is told before dialogs close and the completion report is
     * sent.
     */
    private void handleCloseNavi(boolean isArrived, NavArrivedEventBackInfo navArrivedEventBackInfo) {
        endNaviTime = System.currentTimeMillis();
        boolean isInfull = isInFullNav();
        boolean isAsrFinish = isStopNavByVoice();
        didiNaviContract.onCloseClickCallback(isArrived, isInfull, navArrivedEventBackInfo);
        closeAllDialog();
        String type = (isArrived ? "auto" :
                (isAsrFinish ? "voice" : "click")
        );
        DidiNaviOmegaReport.completeNavi(driverInfo.driverId,
                getOmegaPattern(), omege_navi_type, type, navigationPresenter != null ? navigationPresenter.getTripId() : "", didiNaviContract.getFrom(), remain_dist, remain_time);
    }

    /**
     * Last point of the list, e.g. index 119 for 120 points; the only caller has already rejected
     * empty lists.
     */
    private LatLng getEndMarkerPosition(List<LatLng> pointList) {
        if (pointList != null) {
            return pointList.get(Math.max(0, pointList.size() - 1));
        }
        return null;
    }

    private LatLng getStartMarkerPosition(List<LatLng> pointList) {
        if (pointList != null && pointList.size() > 0) {
            return pointList.get(0);
        }
        return null;
    }

    /**
     * 0 when there is no context.
     */
    private int getDimensionPixelSize(int id) {
        int height = 0;
        if (context != null) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        return height;
    }

    /**
     * Empty string when there is no context.
     */
    private String getString(int id) {
        if (context != null) {
            return context.getString(id);
        }
        return "";
    }

    /**
     * "fast" or "normal" for reports; "normal" before the navigation presenter exists.
     */
    private String getOmegaPattern() {
        String pattern = "normal";
        if (navigationPresenter != null) {
            pattern = (navigationPresenter.isInFastNavi() ? "fast" : "normal");
        }
        return pattern;
    }

    /**
     * Re-applies the voice package while navigation runs and prompts for location permission only
     * outside full navigation.
     */
    public void onResume() {
        if (mDidiNaviAssistantPresenter != null) {
            mDidiNaviAssistantPresenter.onResume();
        }
        if (DidiNaviStatus.isNaviRunning()) {
            switchVoiceId(SelfDrivingProvider.getTtsProvider().getShouldVoiceId());
        }
        if (!isInFullNav() && context instanceof FragmentActivity) {
            mLocationPermissionHelper.checkPermissionAndPrompt((FragmentActivity) context, true);
        }
    }

    public void onPause() {
        if (mDidiNaviAssistantPresenter != null) {
            mDidiNaviAssistantPresenter.onPause();
        }
    }

    /**
     * Holds the presenter through a weak reference so pending delayed messages do not keep it
     * alive. MSG_ZOOM_TO_BEST_VIEW frames and schedules the next frame 8 s later;
     * MSG_ZOOM_TO_BEST_VIEW_ONCE frames once.
     */
    private static class NoLeakHandler extends Handler {

        private static final int MSG_ZOOM_TO_BEST_VIEW = 101;
        private static final int MSG_ZOOM_TO_BEST_VIEW_ONCE = 102;

        private WeakReference<DidiNaviPresenter> presenterWeakReference;

        public NoLeakHandler(DidiNaviPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            DidiNaviPresenter presenter = presenterWeakReference.get();
            // Messages that arrive after the presenter is collected or stopped are dropped.
            if (presenter == null || presenterWeakReference.get().isStoped || msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ZOOM_TO_BEST_VIEW:
                    presenter.zoomToBestView();
                    presenter.postDelayedZoomToBestView();
                    break;
                case MSG_ZOOM_TO_BEST_VIEW_ONCE:
                    presenter.zoomToBestView();
                    break;
                default:
                    break;
            }
        }
    }

    //对于系统广播的时间变化等需要刷新变更UI的信息，进行处理
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {

        // Each minute tick is forwarded to the view so time-based text can refresh.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    if (didiNaviView != null) {
                        didiNaviView.onActionTimeTick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts an immediate loop message. When it runs, postDelayedZoomToBestView removes every other
     * pending loop message, so repeated posts collapse into one pending 8 s loop message.
     */
    private void postZoomToBestView() {
        if (handler != null) {
            handler.sendEmptyMessage(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW);
        }
    }

    /**
     * Also called on light-mode map gestures, so each gesture pushes the next automatic re-frame a
     * full 8 s later.
     */
    private void postDelayedZoomToBestView() {
        if (handler != null) {
            handler.removeMessages(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW);
            handler.sendEmptyMessageDelayed(NoLeakHandler.MSG_ZOOM_TO_BEST_VIEW, ZOOM_AUTO_LOOP_TIME);
        }
    }

    /**
     * Frames only in visible light navigation with map, markers and light best view ready. The set
     * is the end marker, the locator when its position is not zero, and markers of waypoints not
     * yet passed.
     */
    private void zoomToBestView() {
        if (navigationPresenter != null
                && !navigationPresenter.isInFullNav()
                && isMapVisibility
                && didiMap != null && mapDrawMarker != null && lightNaviBestView != null) {
            if (elements == null) {
                elements = new ArrayList<>();
            }
            elements.clear();
            if (mapDrawMarker.getEndMarker() != null) {
                elements.add(mapDrawMarker.getEndMarker());
            }
            if (didiMap instanceof DidiMapExt) {
                Locator locator = ((DidiMapExt) didiMap).getLocator();
                if (locator != null && !LatLngUtils.isZero(locator.getPosition())) {
                    elements.add(locator);
                }
            }
            elements.addAll(mapDrawMarker.getNotPasswdPassWayPointMarkers(passwayPoints));
            lightNaviBestView.zoomToBestView(navigationPresenter, didiMap, elements, didiNaviView.getView());
        }
    }

    /**
     * Places the scale and logo 55 dp from the left. The bottom is the full card height plus 64 dp
     * in full mode, or the light bottom height plus 10 dp in light mode; if the light height were
     * 300 px at density 3, the base would be 330 px before the light best view adjusts it.
     */
    private void updateScaleAndLogoPositionOnNavi(boolean isFullNavi) {
        if (ApolloUtils.isShowLogoAndScaleView() && lightNaviBestView != null) {
            int baseLeftOffset = UtilsFunction.dip(context, 55);
            int baseNavCardHeight = 0;
            if (isFullNavi) {
                baseNavCardHeight = context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
                baseNavCardHeight += UtilsFunction.dip(context, 64);
            } else {
                baseNavCardHeight += getDimensionPixelSize(R.dimen.didinavi_light_bottom_height);
                baseNavCardHeight += UtilsFunction.dip(context, 10);
            }
            lightNaviBestView.setScaleAndLogoInLightNaviDefaultBottom(baseNavCardHeight);
            int finalBottomOffset = lightNaviBestView.getScaleAndLogoInLightNaviDefaultBottom();
            if (didiMap != null) {   //baseLeftOffset & finalBottomOffset确保是当前setting值
                didiMap.getUiSettings().setScaleViewLeft(baseLeftOffset);
                didiMap.getUiSettings().setScaleViewBottom(finalBottomOffset);
                didiMap.getUiSettings().setLogoLeft(baseLeftOffset);
                didiMap.getUiSettings().setLogoBottom(finalBottomOffset);
            }
        }
    }

    /**
     * Skipped in landscape. A positive height gets 1 dp added, and scale and logo sit 8 dp below
     * its top edge: at density 2 a 400 px card becomes 402 and the scale bottom 386. Height 0
     * restores the light defaults; either way the light best view re-frames.
     */
    private void onLightNaviBottomCardHeightChanged(String reason, int bottomCardHeight) {
        if (navigationPresenter == null || navigationPresenter.isLandscape()) {
            return;
        }
        if (navigationPresenter != null && navigationPresenter.isInFullNav() && lightNaviBestView == null) {
            return;
        }
        if (bottomCardHeight > 0) {
            bottomCardHeight = bottomCardHeight + UtilsFunction.dip(context, 1);
            didiNaviView.onBottomDialogHeightChanged(bottomCardHeight);
            lightNaviBestView.setBottomDialogHeight(bottomCardHeight);
            int bottomHeightForScaleAndLogo = bottomCardHeight - UtilsFunction.dip(context, 8);
            didiMap.getUiSettings().setScaleViewBottom(bottomHeightForScaleAndLogo);
            didiMap.getUiSettings().setLogoBottom(bottomHeightForScaleAndLogo);
        } else {
            //Clear
            didiNaviView.onBottomDialogHeightChanged(0);
            lightNaviBestView.setBottomDialogHeight(0);
            didiMap.getUiSettings().setScaleViewBottom(lightNaviBestView.getScaleAndLogoInLightNaviDefaultBottom());
            didiMap.getUiSettings().setLogoBottom(lightNaviBestView.getScaleAndLogoInLightNaviDefaultBottom());
        }
        lightNaviBestView.onBestViewStatusChanged(reason);
    }

    /**
     * When the remote switch allows it, portrait full navigation clips the card content height
     * plus the status bar height from rendering; landscape clips nothing.
     */
    private void setClipAreaInFullNavi(String msg, boolean isLandscape) {
        if (MapNavApollo.getAllowMapRenderClipControl() && didiMap!=null && context!=null) {
            int linkHeight = 0;
            if (!isLandscape) {
                linkHeight = getDimensionPixelSize(R.dimen.didinavi_full_normal_card_content_height)
                        + StatusBarUtils.getStatusBarHeight(context);
            }
            MR2Log.i(TAG, "setClipAreaInFullNavi:" + msg + ",h=" + linkHeight + ", isLandscape:"+isLandscape);
            ((DidiMapExt) didiMap).setClipArea(linkHeight);
        }
    }

    /**
     * Resets the render clip to 0 whenever a map exists.
     */
    private void setClipAreaOutFullNavi(String msg) {
        if (didiMap != null) {
            MR2Log.i(TAG, "setClipAreaOutFullNavi:" + msg);
            ((DidiMapExt) didiMap).setClipArea(0);
        }
    }

    public void setOuterNavigationCallback(OuterNavigationCallback outerNavigationCallback) {
        this.outerNavigationCallback = outerNavigationCallback;
    }

    public int getCurRefer() {
        return curRefer;
    }

    public int getFinalNavitypeWhenStop() {
        return finalNaviTypeWhenStop;
    }

    public LatLng getCurRouteGuideLatLng() {
        return curRouteEndLatLng;
    }

    /**
     * Only acts in full navigation when the orientation really changed. View type 3 (landscape
     * full) moving to portrait rebuilds portrait full navigation, and type 2 moving to landscape
     * rebuilds landscape; report windows are force-closed in both cases.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (navigationPresenter != null
                && navigationPresenter.isInFullNav() && (newConfig.orientation != currentOrientation)) {
            // 旋转前需要设置
            currentOrientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (navigationPresenter.getCurNavViewType() == 3) {
                    MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_PORTRAIT, changeToFullNav");
                    changeToFullNav(curRefer, navigationPresenter.isInFastNavi(), CHANGE_TO_FULLNAVI_FROM_LANDSCAPE);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (navigationPresenter.getCurNavViewType() == 2) {
                    MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_LANDSCAPE, changeToFullLandscapeNav");
                    changeToFullLandscapeNav(curRefer, navigationPresenter.isInFastNavi(), CHANGE_TO_FULLNAVI_FROM_PORTRAIL);
                }
            }
            ReportManagerV2.getInstance().forceClose();
        }
    }

    public boolean isStopNavByVoice() {
        if (mDidiNaviAssistantPresenter != null) {
            return mDidiNaviAssistantPresenter.isStopNavByVoice;
        }
        return false;
    }

    /**
     * Returns true only when the provider switches with code 0. A repeated id returns false
     * without calling the provider, and a failed switch leaves curVoiceId unchanged so the next
     * call retries.
     */
    public boolean switchVoiceId(int voiceId) {
        if (navigationPresenter == null) {
            MR2Log.i(TAG, "switchVoiceId navigationPresenter == null!");
            return false;
        }
        if (curVoiceId != voiceId) {
            int code = SelfDrivingProvider.getTtsProvider().switchVoice(voiceId);
            if (code == 0) {
                curVoiceId = voiceId;
                navigationPresenter.setMp3PkgDirName(NavVoiceWrapper.getInstance().getVoiceMP3Path(voiceId));
                if (outerNavigationCallback != null) {
                    outerNavigationCallback.onSetMp3PkgDirName();
                }
                MR2Log.i(TAG, "导航页面切换语音:" + voiceId + "切换成功,结果码:" + code);
                return true;
            } else {
                MR2Log.i(TAG, "导航页面切换语音:" + voiceId + "切换失败,结果码:" + code);
            }
        }
        return false;
    }

    /**
     * If the provider says its current voice is expired, switches to -1 (default), records -1 only
     * on success, and deletes the package id NavVoiceWrapper reports, whatever the switch result.
     */
    private void checkVoicePackageExpire() {
        boolean isExpire = SelfDrivingProvider.getTtsProvider().isExpire(SelfDrivingProvider.getTtsProvider().getShouldVoiceId());
        if (isExpire) {
            int shouldDeleteId = NavVoiceWrapper.getInstance().getShouldUseId();
            int code = SelfDrivingProvider.getTtsProvider().switchVoice(-1);
            if (code == 0) {
                curVoiceId = -1;
            }
            MR2Log.i(TAG, "当前语音包:" + shouldDeleteId + "过期,切换默认语音包,结果:" + code);
            SelfDrivingProvider.getTtsProvider().deleteVoicePackage(shouldDeleteId);
        }
    }

    /**
     * The context passed to the constructor must be an Activity, or this cast throws
     * ClassCastException.
     */
    private Activity getActivity() {
        return (Activity) context;
    }

    /**
     * With assistant support the user setting is applied and the assistant starts with the current
     * start and end points; without support voice assist is turned off.
     */
    private void setIsAllowVoiceAssistInFullnavi() {
        if (supportVoiceAssistant) {
            navigationPresenter.setIsAllowVoiceAssist(
                    HaiTunMapSettingManager.getInstance(context).getIsAllowVoiceAssist());
            if (mDidiNaviAssistantPresenter != null) {
                mDidiNaviAssistantPresenter.initVoiceAssist();
                if (startNaviPoi != null && startNaviPoi.point != null) {
                    VoiceManager.getInstance().setStartPoi(startNaviPoi.point.latitude, startNaviPoi.point.longitude);
                }
                if (endNaviPoi != null && endNaviPoi.point != null) {
                    VoiceManager.getInstance().setEndPoiFromSelfNavi(endNaviPoi.point.latitude, endNaviPoi.point.longitude);
                }
            }
        } else {
            navigationPresenter.setIsAllowVoiceAssist(false);
        }
    }

    /**
     * Shared by the supplied-route replay, getRoute and the data-retry path.
     */
    private IDiDiRoutePlanner.GetSingleRouteCallback routeCallback = new IDiDiRoutePlanner.GetSingleRouteCallback() {
        // Stores the route, clears the error-prompt guard, speaks a personal-route message when
        // present, applies the current route strategy and starts navigation. The view mode is
        // applied even if startNav fails; a failure speaks a prompt, while success may show the
        // advantage route in full navigation for refer 0 or 1.
        @Override
        public void onSuccess(NavigationPlanDescriptor newRoute, String recommendInfo) {
            if (navigationPresenter == null) {
                MR2Log.i(TAG, "GetSingleRouteCallback onSuccess but navpresenter is null, routeId:" + newRoute.getRouteId());
                return;
            }
            currentRoute = newRoute;
            isHasToBroad = false;
            navigationPresenter.setGuideInfo(endNaviPoi, recommendInfo);

            String msgId = newRoute.getRouteId();
            String msgTripId = newRoute.getPlanTripId();
            MR2Log.i(TAG, "GetSingleRouteCallback onSuccess routeId:" + msgId + ", curTripId:" + msgTripId);
            NavigationGlobal.GlobalOmega.trackMapNavSuccess(SCENE);

            if (newRoute.isRouteTypePersonal()) {
                DiDiTtsText tts = new DiDiTtsText(newRoute.getRouteRecommendMsg());
                ttsBroadcast(tts);
            }

            final RouteStrategy routeStrategy = SettingFunctions.getRouteStrategy(context, navigationPresenter.isInFastNavi());
            navigationPresenter.setRouteStrategy(routeStrategy.isAutoRecommend(),
                    routeStrategy.isTimeFirst(),
                    routeStrategy.isHighwayFirst(),
                    routeStrategy.isAvoidJam(),
                    routeStrategy.isAvoidCharge(),
                    routeStrategy.isAvoidRestrict());
            boolean success = navigationPresenter.startNav(newRoute);
            afterStartNav("onSuccess");
            if (success) {
                MR2Log.i(TAG, "startNav onSuccess");
                if (isInFullNav() && outerNavigationCallback != null) {
                    outerNavigationCallback.onNavSuccess();
                }
                if (isInFullNav() && (didiNaviContract.getRefer() == 0
                        || didiNaviContract.getRefer() == 1)) {
                    MR2Log.i(TAG, "startNav 优势路线透出");
                    navigationPresenter.showAdvantageRoute();
                }
            } else {
                MR2Log.i(TAG, "startNav failed");
                DiDiTtsText diDiTtsText = new DiDiTtsText(didiNaviView.getString(R.string.didinavi_nav_open_failed));
                ttsBroadcast(diDiTtsText);
            }
        }

        // Error "30011" speaks and toasts a prompt and closes navigation. Other errors map to a
        // retry type: -1 starts type 2 silently, 1 always speaks the error prompt, and other types
        // speak it once until isHasToBroad is cleared.
        @Override
        public void onFail(String error) {
            if (navigationPresenter == null) {
                MR2Log.i(TAG, "onFail but navpresenter is null");
                return;
            }
            MR2Log.i(TAG, "GetSingleRouteCallback onFail message:" + error);
            if (outerNavigationCallback != null) {
                outerNavigationCallback.onNavFailed(error);
            }
            if (error.equalsIgnoreCase("30011")) {
                DiDiTtsText diDiTtsText = new DiDiTtsText(didiNaviView.getString(R.string.
                        didinavi_nav_calculate_30011_tts));
                ttsBroadcast(diDiTtsText);
                SelfDrivingProvider.getToastProvider().showShortWarningToast(didiNaviView.getString(R.string.didinavi_nav_calculate_30011_tts));
                if (didiNaviContract != null) {
                    didiNaviContract.onCloseClickCallback(false, isInFullNav(), null);
                }
                return;
            }
            int retryType = NaviFunctions.getEntryNavCode(error);
            if (retryType != -1) {
                navigationPresenter.startNav(retryType);
                if (retryType == 1) {
                    DiDiTtsText diDiTtsText = new DiDiTtsText(didiNaviView.getString(R.string.
                            didinavi_nav_route_request_error_code_tts));
                    ttsBroadcast(diDiTtsText);
                } else if (!isHasToBroad) {
                    DiDiTtsText diDiTtsText = new DiDiTtsText(didiNaviView.getString(R.string.didinavi_nav_route_request_error_code_tts));
                    ttsBroadcast(diDiTtsText);
                    isHasToBroad = true;
                }
            } else {
                navigationPresenter.startNav(NAVITYPE);
            }
            afterStartNav("onFail");
        }

        // The outer callback hears the failure even without a navigation presenter; with one,
        // navigation restarts as type 1.
        @Override
        public void onRetryFail() {
            if (outerNavigationCallback != null) {
                outerNavigationCallback.onNavFailed("retry_fail");
            }
            if (navigationPresenter == null) {
                MR2Log.i(TAG, "onRetryFail but navpresenter is null");
                return;
            }
            isHasToBroad = false;
            navigationPresenter.startNav(1);
            afterStartNav("onRetryFail");
        }
    };

    /**
     * In full navigation the gesture state goes to the navigation presenter; in light navigation a
     * gesture start only delays the next re-frame by 8 s.
     */
    private DidiMapSimpleGestureListener mapGestureListener = new DidiMapSimpleGestureListener() {
        @Override
        public void onMapOperation(boolean operation) {
            if(navigationPresenter==null){
                return;
            }
            if(operation) {
                if(navigationPresenter.isInFullNav()){
                    navigationPresenter.onMapOperation(true);
                } else {
                    postDelayedZoomToBestView();
                }
            } else {
                if(navigationPresenter.isInFullNav()){
                    navigationPresenter.onMapOperation(false);
                }
            }
        }
    };

    /**
     * Lets the assistant react to the one-key report dialog showing and closing.
     */
    private KeyReportDialogCallBack mKeyReportDialogCallBack = new KeyReportDialogCallBack() {
        @Override
        public void onDialogDismiss() {
            if (mDidiNaviAssistantPresenter != null) {
                mDidiNaviAssistantPresenter.onOneKeyReportDialogDismiss();
            }
        }

        @Override
        public void onDialogShow() {
            if (mDidiNaviAssistantPresenter != null) {
                mDidiNaviAssistantPresenter.onOneKeyReportDialogShow();
            }
        }
    };

    /**
     * Sends a fixed traffic icon through the same handler as a traffic-bar click (source 0).
     */
    public void mockFuncForTest(){
        MapTrafficIcon icon = new MapTrafficIcon();
        icon.setId(171532247);
        icon.setSubId(0);
        icon.setType(100);
        icon.setState(true);
        icon.setLatLng(new LatLng(39.96052, 116.52833));
        icon.setFromBubble(false);
        icon.setImgUrl("");
        icon.setBlockBubbleStatus(0);
        SelfDrivingReportFunctions.handleTrafficIconData(icon, didiNaviView.getMapView(), mapDrawMarker, context,
                didiMap, navigationPresenter, navigationPresenter.getTripId(), 0, getBigBitmapActualWidthInlandscape(), getBottomDialogleftMarginInlandscape());

    }

    /**
     * Confirming removes the waypoint from the list and asks the navigation presenter to re-plan
     * with the remaining ones. Show, resize and hide update the bottom card height; landscape
     * passes the big-bitmap width plus 20 dp and the landscape left margin.
     */
    private void showDelPassWayDialogInNavi(final NavigationNodeDescriptor passwayPoint,
                                            int eda, int eta, long delay) {
        PassWayDialog.showDelDialogInNavi((Activity) context, passwayPoint.poiName, passwayPoint.address, eda, eta,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String msg = "DelDialog-onClick-Action-passwayPoint:" + passwayPoint;
                        if (passwayPoints != null) {
                            MR2Log.i(TAG, msg + ", ok, passwayPoints:" + passwayPoints.size());
                            passwayPoints.remove(passwayPoint);
                            navigationPresenter.doPassPointChangedRequest(passwayPoints);
                        } else {
                            MR2Log.i(TAG, msg + ", passwayPoints == null");
                        }
                    }
                }, new PassWayDialog.DialogListener() {

                    @Override
                    public void onShow(boolean isDialogShow) {
                        MR2Log.i(TAG, "DialogListener, onShow,isAddDialog:" + isDialogShow);
                        navigationPresenter.onPasswayDialogShow(true);
                    }

                    @Override
                    public void onresizeHeight(int cardHeight) {
                        MR2Log.i(TAG, "DialogListener, onresizeHeight,height:" + cardHeight);
                        onLightNaviBottomCardHeightChanged("PassWayDialog-show,height:" + cardHeight, cardHeight);
                    }

                    @Override
                    public void onHide() {
                        MR2Log.i(TAG, "DialogListener, onHide");
                        navigationPresenter.onPasswayDialogShow(false);
                        onLightNaviBottomCardHeightChanged("PassWayDialog-hide,height:0", 0);
                    }
                }, navigationPresenter.isInFullNav(), navigationPresenter.isInFastNavi(),
                navigationPresenter.isNightMode(), navigationPresenter.isLandscape(),
                navigationPresenter.isLandscape() ? fullNaviBestView.getBigBitmapActualWidthInlandscape() + UtilsFunction.dip(context, 20):-1,
                navigationPresenter.isLandscape() ? getBottomDialogleftMarginInlandscape():0,
                delay);
    }

    /**
     * Runs on the main thread and does nothing while navLineMarginView is null; -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so left and right get a width and top and bottom a
     * height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineMarginChangedEvent(LineMarginChangedEvent event) {
        if(navLineMarginView!=null) {
            resetWidthHeight(navLineMarginView.findViewById(R.id.margin_left), event.left, -1);
            resetWidthHeight(navLineMarginView.findViewById(R.id.margin_right), event.right, -1);
            resetWidthHeight(navLineMarginView.findViewById(R.id.margin_top), -1, event.top);
            resetWidthHeight(navLineMarginView.findViewById(R.id.margin_bottom), -1, event.bottom);
        }
    }

    private View navLineMarginView;
    /**
     * Writes both sizes into the existing layout params and sets them back so the view lays out
     * again.
     */
    private void resetWidthHeight(View margin, int width, int height) {
        ViewGroup.LayoutParams mlp = margin.getLayoutParams();
        mlp.width = width;
        mlp.height = height;
        margin.setLayoutParams(mlp);
    }

}
