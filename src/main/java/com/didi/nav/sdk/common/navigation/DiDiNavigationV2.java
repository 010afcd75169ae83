/*
 * Runs one navigation on the NavigationWrapper_V2 engine and answers the presenter contract for
 * the navigation view. The constructor hooks the engine's voice and navigation callbacks once;
 * these update state such as navEnd and nextEventDistance, then forward to whatever host callbacks
 * and view are set when each event arrives. Route search goes through getRoutes, which merges the
 * request's pass-way points and the given order points into one via list. startNav then guides a
 * chosen plan, and stopNav or onCloseClick end it. Many other contract methods only keep a flag
 * for their getter or have empty bodies.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation SDK's presenter: runs one navigation on the engine (NavigationWrapper_V2) and is
 * its own route planner. The engine's events reach the host through the callbacks it set (voice
 * prompts through NavTtsCallback, or the host's TTS provider when none is set; distance and time
 * left through EtaEdaInfoCallBack; arrival through NavCloseCallback; a new route after leaving
 * the old one through OffRouteListener and OnRouteChangeNaviInnerListener) and the navigation
 * view, when one is set.
 */
public class DiDiNavigationV2 implements DiDiNavigationContract.INavigationPresenter, IDiDiRoutePlanner {
    private static final String TAG = "DiDiNavigationV2";

    protected final Context context;
    protected final DidiMap didiMap;
    /**
     * Read in the constructor for the trip id and in getRoutes for pass-way points; may be null,
     * and both places check for that.
     */
    protected final ReqParam reqParam;
    protected final MapDrawMarker mapDrawMarker;
    /**
     * The single engine instance, created with this presenter and given its map; every navigation
     * call here goes through it.
     */
    private final NavigationWrapper_V2 navigationWrapper;

    /**
     * Set through setCurrentNavView and null until then; every use checks for null, so with no
     * view the engine's events reach only the host callbacks.
     */
    private DiDiNavigationContract.INavigationView navigationView;
    private NavCloseCallback navCloseCallback;
    /**
     * When set, takes every voice prompt in place of TtsPlayer.
     */
    private NavTtsCallback navTtsCallback;
    /** The page's answers to the report and quick-setting buttons of the navigation view. */
    private View.OnClickListener reportClickCallback;
    private View.OnClickListener quickSettingClickCallback;
    /**
     * Told each time the engine reports the total distance left, together with the time left read
     * from the engine at that moment.
     */
    private EtaEdaInfoCallBack etaEdaInfoCallback;
    /** Between a voice request to change the destination and its end. */
    private boolean inModifyScene;
    /**
     * Gets a failed reroute from onRecomputeRouteFinished and a successful one, with its plan,
     * from onRouteChangeNaviInner.
     */
    private OffRouteListener offRouteListener;
    private OnRouteChangeNaviInnerListener onRouteChangeNaviInnerListener;
    private NavPassPointListener navPassPointListener;
    private String tripId;
    /**
     * Kept so startNav can give the engine the destination before guiding; set by setEndNaviPoi
     * and changeDestination.
     */
    private NaviPoi endNaviPoi;
    private int naviType = 3;
    /**
     * Light by default; isInFullNav treats every other value as full navigation.
     */
    private int curNavViewType = NAV_VIEW_TYPE_LIGHT;
    private NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.FULL_3D;
    private boolean isFastNavi;
    private boolean isLandscape;
    private boolean isAllowVoiceAssist;
    /**
     * Set by the engine's arrival event and cleared by startNav; isNavEnd reports it.
     */
    private boolean navEnd;
    /**
     * Set by startNav and cleared by both stopNav and stopSDKNav.
     */
    private boolean navigating;
    /**
     * Metres to the next guidance event as last reported by the engine, -1 before the first
     * report.
     */
    private int nextEventDistance = -1;
    private int nextTurnKind;

    public DiDiNavigationV2(Context context, DidiMap map, ReqParam reqParam, MapDrawMarker mapDrawMarker) {
        this.context = context;
        this.didiMap = map;
        this.reqParam = reqParam;
        this.mapDrawMarker = mapDrawMarker;
        // The engine gets the map and, when the request has one, the trip id before any listener
        // is attached.
        navigationWrapper = new NavigationWrapper_V2(context);
        navigationWrapper.setDidiMap(map);
        if (reqParam != null) {
            tripId = reqParam.getTripId();
            navigationWrapper.setTripId(tripId);
        }
        // Every engine voice prompt is wrapped as a DiDiTtsText and sent through broadcast, which
        // chooses the host callback or TtsPlayer at the moment the prompt plays.
        navigationWrapper.setTtsListener(info -> broadcast(new DiDiTtsText(info.text)));
        // Built on the empty listener, so only the events overridden here act; they read the
        // callback fields when called, so callbacks set after construction still receive events.
        navigationWrapper.setNaviCallback(new INaviWrapper.OnNavigationListenerEmptyImpl() {
            @Override
            public void onArriveDestination(NavArrivedEventBackInfo info) {
                MR2Log.i(TAG, "onArriveDestination " + info.getRouteId());
                // Marked before the host is told, so a host calling isNavEnd from onCloseByArrived
                // already sees true.
                navEnd = true;
                if (navCloseCallback != null) {
                    navCloseCallback.onCloseByArrived(info, true);
                }
            }

            @Override
            public void onSetDistanceTotalLeft(int distanceTotal) {
                // The time is read from the engine at each distance update, so the distance and
                // time passed on come from the same moment.
                int time = navigationWrapper.getRemainingTime(INaviWrapper.TRAFFICTIME);
                if (etaEdaInfoCallback != null) {
                    etaEdaInfoCallback.onLeftDistance(distanceTotal, time);
                }
                if (navigationView != null) {
                    // the views read the minutes left, the metres left and the seconds left
                    navigationView.updateEtaEda(time, distanceTotal, time * 60);
                }
            }

            @Override
            public void onTurnDirection(int turnIconId, long[] iconResIds) {
                nextTurnKind = turnIconId;
            }

            @Override
            public void onSetDistanceToNextEvent(int distanceToNextEvent) {
                nextEventDistance = distanceToNextEvent;
                if (navigationView != null) {
                    // Example: 2350 m gives "2.4" with the kilometre unit, and 800 m gives "800"
                    // with the metre unit.
                    String[] text = distanceText(distanceToNextEvent);
                    // false: the distance with its unit, not the views' "now" label
                    navigationView.updateNextDistanceView(false, text[0], text[1]);
                }
            }

            @Override
            public void onOffRoute(int errno) {
                MR2Log.i(TAG, "onOffRoute " + errno);
                if (navigationView != null) {
                    // The loading shown on leaving the route is hidden in onRecomputeRouteFinished
                    // whether the reroute succeeds or fails.
                    navigationView.showLoading();
                }
            }

            @Override
            public void onRecomputeRouteFinished(boolean isRerouteCalculateSuccess) {
                if (navigationView != null) {
                    navigationView.hideLoading();
                }
                // Only failure is reported here; success reaches offRouteListener through
                // onRouteChangeNaviInner along with the new plan.
                if (!isRerouteCalculateSuccess && offRouteListener != null) {
                    offRouteListener.onFail("路线重新规划失败");
                }
            }

            @Override
            public void onRouteChangeNaviInner(NavigationPlanDescriptor plan) {
                // Both listeners get the same new plan, the off-route listener first; either may
                // be null.
                if (offRouteListener != null) {
                    offRouteListener.onSuccess(plan, plan.getRouteId());
                }
                if (onRouteChangeNaviInnerListener != null) {
                    onRouteChangeNaviInnerListener.onRouteChangeNaviInner(plan);
                }
            }

            @Override
            public void onPassPassed(String roadName, NavArrivedEventBackInfo info) {
                if (navPassPointListener != null) {
                    // Missing event info still produces a call, with an empty route id.
                    navPassPointListener.onPassPassed(info == null ? "" : info.getRouteId(), info);
                }
            }
        });
    }

    private void broadcast(DiDiTtsText text) {
        // The host's callback takes every prompt when set; otherwise the prompt plays on the
        // shared TtsPlayer.
        if (navTtsCallback != null) {
            navTtsCallback.ttsCallback(text);
        } else {
            TtsPlayer.onVoiceBroadcast(text);
        }
    }

    /** The distance as its number and unit, metres under 1 km. */
    private static String[] distanceText(int meters) {
        // From 1000 m up the value is kilometres to one decimal, rounded by String.format: 1234
        // gives "1.2" and 1950 gives "2.0". Locale.US keeps a dot as the decimal sign in any
        // device language.
        if (meters >= 1000) {
            return new String[]{String.format(java.util.Locale.US, "%.1f", meters / 1000f), "公里"};
        }
        // Below 1000 the whole metres are shown, so 999 gives "999".
        return new String[]{String.valueOf(meters), "米"};
    }

    // ---- route planning ----

    @Override
    public void getRoute(NaviPoi from, NaviPoi to, List<DriverRouteParamReq.OrderPoint> pointList, final GetSingleRouteCallback callback) {
        // Keeps only the first route of the result. A null or empty route list becomes onFail with
        // the result's error message; a found route is passed on along with that same message.
        getRoutes(from, to, pointList, new GetRoutesCallback() {
            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                if (result.getRoutes() == null || result.getRoutes().isEmpty()) {
                    callback.onFail(result.getErrMessage());
                } else {
                    callback.onSuccess(result.getRoutes().get(0), result.getErrMessage());
                }
            }

            @Override
            public void onFail(String errStr) {
                callback.onFail(errStr);
            }

            @Override
            public void onRetryFail() {
                callback.onRetryFail();
            }
        });
    }

    @Override
    public void getRoutes(NaviPoi from, NaviPoi to, List<DriverRouteParamReq.OrderPoint> pointList, final GetRoutesCallback callback) {
        // Both ends need a point; otherwise the callback fails at once, synchronously, and the
        // engine is never asked.
        if (from == null || from.point == null || to == null || to.point == null) {
            callback.onFail("缺少起点或终点");
            return;
        }
        // Via points in order: the request's pass-way points first, then the given order points.
        // Null entries or entries with no point are skipped, so either source list may contain
        // gaps.
        List<LatLng> via = new ArrayList<>();
        if (reqParam != null && reqParam.getHaitunPasswayList() != null) {
            for (NaviPoi poi : reqParam.getHaitunPasswayList()) {
                if (poi != null && poi.point != null) {
                    via.add(poi.point);
                }
            }
        }
        if (pointList != null) {
            for (DriverRouteParamReq.OrderPoint orderPoint : pointList) {
                if (orderPoint != null && orderPoint.point != null) {
                    via.add(orderPoint.point);
                }
            }
        }
        // The same list is set as the engine's way points and passed to the search.
        navigationWrapper.setWayPoints(via);
        navigationWrapper.search(from.point, to.point, via, new INaviWrapper.OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                callback.onFinishToSearch(result);
            }

            @Override
            public void onRetryFail() {
                callback.onRetryFail();
            }
        });
    }

    @Override
    public IDiDiRoutePlanner getPlanner() {
        // The presenter is its own planner, so route searches from the host and from the view run
        // on the same engine.
        return this;
    }

    // ---- navigation ----

    @Override
    public boolean startNav(NavigationPlanDescriptor descriptor) {
        // A null plan, or one with fewer than two route points, cannot be guided; the call returns
        // false and leaves every flag as it was.
        if (descriptor == null || descriptor.getRoutePoints().size() < 2) {
            return false;
        }
        navEnd = false;
        navigating = true;
        // The destination reaches the engine before startNavi so that guidance starts with it;
        // with none stored, the engine keeps the one it already had.
        if (endNaviPoi != null && endNaviPoi.point != null) {
            navigationWrapper.setDestinationPosition(endNaviPoi.point);
        }
        navigationWrapper.startNavi(descriptor);
        if (navigationView != null) {
            // the route is guided: the guidance card replaces the planning state (0: no error)
            navigationView.showNavNormalCardView(0);
        }
        return true;
    }

    @Override
    public boolean startNav(int type) {
        // Restarts on the engine's current route; returns false when the engine has no route or a
        // route with fewer than two points.
        return startNav(navigationWrapper.getCurrentRoute());
    }

    @Override
    public void stopNav() {
        navigating = false;
        // The view's onDestroy runs, but the reference stays set until setCurrentNavView replaces
        // it, so later events still reach that view.
        navigationWrapper.stopNavi();
        if (navigationView != null) {
            navigationView.onDestroy();
        }
    }

    @Override
    public void stopSDKNav() {
        navigating = false;
        // Stops only the engine and leaves the navigation view untouched.
        navigationWrapper.stopNavi();
    }

    @Override
    public void onCloseClick() {
        // Navigation is stopped before the host hears of the close, so the host's handler finds it
        // already ended.
        stopNav();
        if (navCloseCallback != null) {
            navCloseCallback.onCloseByClick();
        }
    }

    @Override
    public void onDataRetryClick() {
        if (navCloseCallback != null) {
            navCloseCallback.onDataRetryClick();
        }
    }

    @Override
    public String getNextBroadcast() {
        return navigationWrapper.getNGVoiceContent(0);
    }

    @Override
    public void playManualVoice() {
        navigationWrapper.playMannalVoice();
    }

    @Override
    public int getRemainDistance(int status) {
        return navigationWrapper.getRemainingDistance(INaviWrapper.DISTANCE2DES);
    }

    @Override
    public int getRemainTime(int status) {
        // The same traffic-based time that onSetDistanceTotalLeft passes on, read fresh from the
        // engine.
        return navigationWrapper.getRemainingTime(INaviWrapper.TRAFFICTIME);
    }

    @Override
    public float getDrivedDistance() {
        return navigationWrapper.getDrivedDistance();
    }

    @Override
    public String getEDAText() {
        // Example: 1234 m left gives "1.2" and the kilometre unit, joined with no space.
        String[] text = distanceText(getRemainDistance(0));
        return text[0] + text[1];
    }

    @Override
    public String getETAText() {
        // The engine's minutes followed by the minute unit, so 12 minutes gives "12" and then that
        // unit.
        return getRemainTime(0) + "分钟";
    }

    @Override
    public String getFormatETAText() {
        return getETAText();
    }

    @Override
    public void refreshRoute(int status) {
        navigationWrapper.refreshRoute(status);
    }

    @Override
    public void refreshRoute(int status, INaviWrapper.RefreshOption refreshOption) {
        navigationWrapper.refreshRoute(status, refreshOption);
    }

    @Override
    public void changeDestination(NaviPoi destPoi, INaviWrapper.OnNavigationPlanListener listener) {
        // Kept so that a later startNav sets this destination on the engine again before guiding.
        endNaviPoi = destPoi;
        navigationWrapper.changeDestination(destPoi, listener);
    }

    @Override
    public void setEndNaviPoi(NaviPoi destinationAddressGeo) {
        // Stored even when null, which clears the destination startNav would set; the engine is
        // told only when a point is present.
        endNaviPoi = destinationAddressGeo;
        if (destinationAddressGeo != null && destinationAddressGeo.point != null) {
            navigationWrapper.setDestinationPosition(destinationAddressGeo.point);
        }
    }

    @Override
    public void setDestinationPosition(LatLng latLng) {
        navigationWrapper.setDestinationPosition(latLng);
    }

    @Override
    public void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener calculateRouteListener) {
        navigationWrapper.setCalculateRouteCallback(calculateRouteListener);
    }

    @Override
    public LatLng getMatchedPoint() {
        return navigationWrapper.getMatchedPoint();
    }

    @Override
    public String getCurrentRouteId() {
        NavigationPlanDescriptor route = navigationWrapper.getCurrentRoute();
        // Empty string, never null, when the engine has no current route.
        return route == null ? "" : route.getRouteId();
    }

    @Override
    public boolean isNavEnd() {
        return navEnd;
    }

    @Override
    public void setCurrentNavView(ViewGroup container, DiDiNavigationContract.INavigationView presenterView) {
        // the view shown takes the place of the one before it in the page, and drives this presenter
        View shown = navigationView != null ? navigationView.getRealNavigationView() : null;
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        navigationView = presenterView;
        // Passing null only detaches the old view and leaves no view set.
        if (presenterView == null) {
            return;
        }
        presenterView.setPresenter(this);
        View real = presenterView.getRealNavigationView();
        // Added only if it has no parent, since Android throws when adding a view that already has
        // one; it fills the container.
        if (container != null && real != null && real.getParent() == null) {
            container.addView(real, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public DiDiNavigationContract.INavigationView getView() {
        return navigationView;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void setTripId(String tripId) {
        this.tripId = tripId;
        navigationWrapper.setTripId(tripId);
    }

    @Override
    public void setNavCloseCallback(NavCloseCallback navCloseCallback) {
        this.navCloseCallback = navCloseCallback;
    }

    @Override
    public void setNavTtsCallback(NavTtsCallback navTtsCallback) {
        this.navTtsCallback = navTtsCallback;
    }

    @Override
    public void setEtaEdaInfoCallback(EtaEdaInfoCallBack etaEdaInfoCallback) {
        this.etaEdaInfoCallback = etaEdaInfoCallback;
    }

    @Override
    public void setOffRouteListener(OffRouteListener offRouteListener) {
        this.offRouteListener = offRouteListener;
    }

    @Override
    public void setOnRouteChangeNaviInnerListener(OnRouteChangeNaviInnerListener listener) {
        this.onRouteChangeNaviInnerListener = listener;
    }

    @Override
    public void setNavPassPointListener(NavPassPointListener listener) {
        this.navPassPointListener = listener;
    }

    @Override
    public void setNaviType(int type) {
        naviType = type;
    }

    @Override
    public int getNaviType() {
        return naviType;
    }

    @Override
    public void initFastNavi(boolean status) {
        isFastNavi = status;
    }

    @Override
    public boolean isInFastNavi() {
        return isFastNavi;
    }

    @Override
    public void setCurNavViewType(int type) {
        curNavViewType = type;
    }

    @Override
    public int getCurNavViewType() {
        return curNavViewType;
    }

    @Override
    public boolean isInFullNav() {
        // Any view type other than light counts as full navigation, which voiceEnterModifyDest
        // requires.
        return curNavViewType != NAV_VIEW_TYPE_LIGHT;
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void setLandScapeView(boolean isLandScapeView) {
        isLandscape = isLandScapeView;
        // Kept for changeToFullNav's choice between landscape and portrait, and also passed to the
        // engine.
        navigationWrapper.setLandScapeView(isLandScapeView);
    }

    @Override
    public void changeToFullNav(NavigationAdapter.ViewMode viewMode) {
        this.viewMode = viewMode;
        // Call setLandScapeView first: the full type comes from the current flag, so true gives
        // the landscape type and false the portrait one.
        curNavViewType = isLandscape ? NAV_VIEW_TYPE_FULL_LANDSCAPE : NAV_VIEW_TYPE_FULL_PORTRAIT;
    }

    @Override
    public void changeToLightNav() {
        curNavViewType = NAV_VIEW_TYPE_LIGHT;
    }

    @Override
    public void setNavigationModel(NavigationAdapter.ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public void setNavigationModel(NavigationAdapter.ViewMode viewMode, boolean isForce) {
        this.viewMode = viewMode;
    }

    @Override
    public NavigationAdapter.ViewMode getCurNavMode() {
        return viewMode;
    }

    @Override
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {
        this.isAllowVoiceAssist = isAllowVoiceAssist;
        // Only the view present at this moment is told; the flag itself stays here for
        // isAllowVoiceAssist.
        if (navigationView != null) {
            navigationView.setIsAllowVoiceAssist(isAllowVoiceAssist);
        }
    }

    @Override
    public boolean isAllowVoiceAssist() {
        return isAllowVoiceAssist;
    }

    @Override
    public void updateDefaultPosition(DIDILocation location) {
        // A null location is ignored; otherwise its latitude, longitude and bearing become the
        // engine's default position.
        if (location != null) {
            navigationWrapper.updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
        }
    }

    @Override
    public boolean onClickNaviModeChange() { return false; }

    @Override
    public void onClickQuickSetting() {
        if (quickSettingClickCallback != null) {
            // The listener receives a null view, so it must not rely on its argument; with no
            // listener set, nothing happens.
            quickSettingClickCallback.onClick(null);
        }
    }

    @Override
    public void clickIllegalParkingView() {}

    @Override
    public void onClickReport() {
        if (reportClickCallback != null) {
            // As with quick settings, the report listener is called with a null view.
            reportClickCallback.onClick(null);
        }
    }

    @Override
    public void onClickVoiceAssistIcon() {}

    /**
     * From here on, methods with empty bodies have no effect, and those with fixed return values
     * give false, 0 or null.
     */
    @Override
    public void onMapVisibility(boolean visible) {}

    @Override
    public void zoomAndOverView(List<IMapElement> myEles, int w, int h, int topPadding, int bottomPadding) {}

    @Override
    public void forcePassNext() {}

    @Override
    public void resetToDefaltZoomBack() {}

    @Override
    public void zoomToLeftRoute(List<IMapElement> myEles, List<LatLng> points, int status) {}

    @Override
    public void zoomToLeftRoute(List<IMapElement> myEles, List<LatLng> points, int status, List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom) {}

    @Override
    public void fullScreen(int reason) {}

    @Override
    public void fullScreenByAssistant(int scene) {}

    @Override
    public void resumeVoiceAssist(String result) {}

    @Override
    public void pauseQuitVoiceAssistView() {}

    @Override
    public String getLinkId() { return null; }

    @Override
    public void onNaviModeChanged(boolean isRefreshIconStatus) {}

    @Override
    public void updatePassengerTraceId(String passengerTraceId) {}

    @Override
    public void onReceiveSettingsChanged() {}

    @Override
    public void setNavMissionListener(NaviMissionListener naviMissionListener) {}

    @Override
    public void naviMissionDialogShow(long missionId) {}

    @Override
    public void naviMissionDialogDisMiss() {}

    @Override
    public boolean isBigMode() { return false; }

    @Override
    public boolean isNightMode() { return false; }

    @Override
    public boolean isVoiceAssistMode() { return false; }

    @Override
    public void forceCloseAllWindows(boolean byUp) {}

    @Override
    public void setTrafficGuideBarn(double drawPointWidth, PointF startPoint, PointF endPoint, double drawLength) {}

    @Override
    public void setTrafficGuideIconState(boolean needShow) {}

    @Override
    public void showRoadConditionView(boolean show) {}

    @Override
    public void setGuideInfo(NaviPoi poi, String routeId) {}

    @Override
    public void testShowDialog(int type) {}

    @Override
    public void setRoadConditionsSettingAllow(boolean roadConditionsSettingAllow) {}

    @Override
    public void onMapOperation(boolean isOperation) {}

    @Override
    public void jumpToPay(String orderId) {}

    @Override
    public void setNextPointIndex(int index) {}

    @Override
    public boolean changeBetterRoute() { return false; }

    @Override
    public void rejectChargeRoute() {}

    @Override
    public void setIsDolphin(boolean isDolphin) {}

    @Override
    public void setZoomToBestParamsGetter(ZoomToBestParamsGetter zoomToBestParamsGetter) {}

    @Override
    public void onPasswayDialogShow(boolean show) {}

    @Override
    public void setIsNorthMode(boolean isNorthMode) {}

    @Override
    public void setDayNightMode(boolean forceDay) {}

    @Override
    public boolean getIsFullAllMode() { return false; }

    @Override
    public boolean allowShowEventReportWindow(boolean allow) { return false; }

    @Override
    public boolean checkNeedShowNavEndOnBack(String tripId) { return false; }

    @Override
    public boolean checkNeedShowCrossingEnlargementOnBack(String tripId) { return false; }

    @Override
    public void audioPermissionForbiden(boolean isForbidden) {}

    @Override
    public void audioPermissionForbiddenInCallState(boolean isForbiddenInCallState) {}

    @Override
    public void isUseSdkDefaultEda(boolean isUseSdkDefaultEda) {}

    @Override
    public void switchToYawRoadType(boolean isForce) {}

    @Override
    public void hideNavEndBigPicture(boolean needAnim, String from) {}

    @Override
    public void onSettingWindowChanged() {}

    @Override
    public void showSelfDrivingBingRoadStartMarker(NavigationPlanDescriptor descriptor, String nextBroadcastText) {}

    @Override
    public void showAdvantageRoute() {}

    @Override
    public void setAutoSetNaviMode(boolean autoSet) {}

    @Override
    public void hideBigPicture(boolean isAnim, String strFrom) {}

    @Override
    public void setOnOrderTravel(boolean isOnOrderTravel) {}

    @Override
    public boolean isOperation() { return false; }

    @Override
    public void notifyTrafficDialogShow(long eventId, boolean isShow) {}

    @Override
    public List<TrafficEventRoutePoint> findTrafficDataByEventId(long eventId) { return null; }

    @Override
    public void selectMapLine(long routeId) {}

    @Override
    public MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId) { return null; }

    @Override
    public List<Long> getOptionalNavRouteIds() { return null; }

    @Override
    public void setLineMargins(int left, int top, int right, int bottom) {}

    @Override
    public void setParallelOffRouteEnable(boolean parallelOffRouteEnable) {}

    @Override
    public void exchangePortrailAndLandscape() {}

    @Override
    public void setNavigationViewBottomMargin(int bottomMargin) {}

    @Override
    public void setNavigationViewMargin(int left, int top, int right, int bottom) {}

    @Override
    public void initFullScreenViewBounds(List<DidiMap.ViewBounds> viewBounds, int topPadding, int rightPadding, int bottomPadding, int leftPadding, int min) {}

    @Override
    public void initFullScreenViewBoundsInBigInfo(List<DidiMap.ViewBounds> viewBounds, int topPadding, int rightPadding, int bottomPadding, int leftPadding, int min) {}

    @Override
    public String getCurRoadName() { return null; }

    @Override
    public void sendActionToNG(int action) {}

    @Override
    public void setCurRoadNameVisible(boolean visible) {}

    @Override
    public void updateSendOffStatus(boolean isSendOff) {}

    @Override
    public void onDialogShow(boolean isShow, int type, String navId) {}

    @Override
    public void voiceChooseDynamicRoute() {}

    @Override
    public void voiceCancelDynamicRoute() {}

    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {}

    @Override
    public void setDynamicDependenciesView(ViewGroup container) {}

    @Override
    public void chooseDynamicRoute(String navId) {}

    @Override
    public void cancelDynamicRoute(String navId) {}

    @Override
    public void setDayNightChangeListener(DayNightChangeListener dayNightChangeListener) {}

    @Override
    public boolean isDynamicViewMode() { return false; }

    @Override
    public void setRouteStrategy(boolean isAvoidCongestion, boolean isAvoidHightSpeed, boolean isAvoidCost, boolean isMostSave, boolean isMostEconomical, boolean isUseAverageSpeed) {}

    @Override
    public boolean isMandatoryLocalNav() { return false; }

    @Override
    public void setTrafficDialogState(long eid, boolean trafficDialogState) {}

    @Override
    public void setAccidentDialogState(long eid, boolean accidentDialogState) {}

    @Override
    public void setKeepTrafficEvent(boolean keepTrafficEvent) {}

    @Override
    public void setNavVoiceOpen(boolean isVoiceOpen) {}

    @Override
    public void setIsCarpool(boolean isCarpool) {}

    @Override
    public void quitModifyDest() {
        // Ends the voice change-of-destination scene so voiceEnterModifyDest can succeed again;
        // outside the scene it only clears the already clear flag.
        inModifyScene = false;
    }

    @Override
    public boolean voiceEnterModifyDest() {
        // one voice change of destination at a time, in full navigation
        if (inModifyScene || !isInFullNav()) {
            // Refused without touching the flag; true means the caller holds the scene until
            // quitModifyDest, and isInModifyScene reports it.
            return false;
        }
        inModifyScene = true;
        return true;
    }

    @Override
    public void voiceChooseFastRoad() {}

    @Override
    public void voiceCancelFastRoad() {}

    @Override
    public boolean showVoiceAssistCard(String title, boolean isShowFullScreen, IHintSoundPlayDone callback, WakeScene wakeScene, boolean isUseBigCard) {
        // no card of its own to show: the assistant may listen at once
        if (callback != null) {
            callback.playDone();
        }
        return true;
    }

    @Override
    public void onClickMjoQuitBtn() {}

    @Override
    public void setEnableMJO(boolean enableMJO) {}

    @Override
    public TrafficCauseInfo getTrafficCauseInfo() { return null; }

    @Override
    public void clearTrafficCauseInfo() {}

    @Override
    public void setGuidelineDest(LatLng showGuideLinePoint) {}

    @Override
    public void setLocalNavigationListener(LocalNavigationListener localNavigationListener) {}

    @Override
    public void setDynamicRouteState(boolean forceIgnore) {}

    @Override
    public boolean switchMainRoad(int type) { return false; }

    @Override
    public int getMainSideParallelRoad() { return 0; }

    @Override
    public boolean switchBridge(int type) { return false; }

    @Override
    public int getBridgeParallelRoad() { return 0; }

    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> throughList) {}

    @Override
    public void setPassPointNavMode(int passPointNavMode) {}

    @Override
    public boolean isInModifyScene() { return inModifyScene; }

    @Override
    public void setOuterDialogShow(boolean isShow) {}

    @Override
    public void setSafeNotifyJsonData(String jsonData) {}

    @Override
    public void setNaviScene(int naviScene) {}

    @Override
    public void setProject(Projection projection) {}

    @Override
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> throughList) {}

    @Override
    public void setOrderStage(int stage) {}

    @Override
    public void setOrderId(String orderId) {}

    @Override
    public void setNavQuickSettingClickCallback(View.OnClickListener listener) {
        // Called with a null view by onClickQuickSetting; a new listener replaces the earlier one.
        quickSettingClickCallback = listener;
    }

    @Override
    public void setNavReportClickCallback(View.OnClickListener listener) {
        // Called with a null view by onClickReport; a new listener replaces the earlier one.
        reportClickCallback = listener;
    }

    @Override
    public void setSpecialLightMode(boolean isSpecialLightMode) {}

    @Override
    public void setUseAverageSpeed(boolean isUseAverageSpeed) {}

    @Override
    public void setRealDayNight(boolean isDayNight) {}

    @Override
    public void setUseOperationAutoBack(boolean useOperationAutoBack) {}

    @Override
    public void setMapOperationCallback(MapOperationCallback mapOperationCallback) {}

    @Override
    public void setMapSettingWindowCallBack(MapSettingWindowCallBack quickSettingCallBack) {}

    @Override
    public void setMapReportWindowCallBack(MapReportWindowCallBack mapTrafficEventViewCallBack) {}

    @Override
    public void setShowFullScreenTimeAtOnce(int delay) {}

    @Override
    public void setNGVoicePlayMode(int mode) {}

    @Override
    public void setMp3PkgDirName(String dirName) {}

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo() { return null; }

    @Override
    public boolean getNavigationRequestLoadingStatus() { return false; }

    @Override
    public void setOnServerErrorListener(OnServerErrorListener listener) {}

    @Override
    public void setUseForAmapUploaderListener(UseForAmapUploaderListener callback) {}
}
