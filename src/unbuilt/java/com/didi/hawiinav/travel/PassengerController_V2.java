/*
 * Connects the passenger-side controller interface to a NaviManager, which runs guidance, and an
 * optional NaviOverlay, which draws route, car marker and bubbles on the map. Most methods check
 * for the main thread and forward to the overlay or manager; while no overlay has been created
 * they do nothing or return a default. setMapView finds the map's SurfaceView child and attaches
 * touch, compass and scale listeners to it and its map. These listeners switch the assist compass
 * mode off during user interaction and restore it after a delay. Manager events come back through
 * innerCallback. State shared across calls includes the navigation flag, a bubble-click status
 * that blocks incoming event data, a cached line margin and the last seen scale level.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.AnalyticsTracker;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NaviRouteDescriptor;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.travel.delegate.AccidentDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassengerController_V2 implements PassengerController{
    /**
     * Assigned only in the constructor. createOverlay binds it into every overlay it creates.
     */
    private NaviManager naviManager = null;
    /**
     * Null until createOverlay runs. The overlay-facing methods below check it and silently skip,
     * or return a fallback value, while it is null.
     */
    private NaviOverlay naviOverlay = null;
    /**
     * Stored by setRouteAttachCallback and called from innerCallback.onUpdateMapView with each
     * attach result.
     */
    private AttachRouteCallback mAttachRouteCallback;
    Marker marker;
    /**
     * Current map view. getDidiMap reads the map from it, so listener wiring and traffic-event
     * handling need a view to be set first.
     */
    private MapView mapView = null;
    private final static String TAG = "PassengerController";
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. The touch listener treats more than
     * two as a drag.
     */
    private int iActionMoveCount = 0;
    /**
     * Compass mode captured when the user drags the map or taps the compass. runSetNaviMode reads
     * it to decide whether to turn assist compass mode back on.
     */
    private boolean boCurrentCompassMode = false;
    /**
     * Bound to the main looper. It moves location updates onto the main thread and schedules the
     * delayed compass restore.
     */
    private final Handler handlerUi = new Handler(Looper.getMainLooper());
    /**
     * Delay passed to postDelayed, so the restore runs 5000 ms after the last qualifying touch or
     * compass tap.
     */
    private int defaultTouchMapTime = 5000;
    /**
     * Horizontal and vertical screen-center proportion applied on arrival, placing the map center
     * in the middle of the view.
     */
    final float fDefaultRate = 0.5f;


    /**
     * innerCallback is a field initializer, and Java runs field initializers before the
     * constructor body, so it is already non-null when registered here.
     */
    public PassengerController_V2(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setNavigationListener(innerCallback);
    }

    @Override
    public void setTrafficEventData(byte[] data) {
        // Drops the whole payload while bubbleClickStatus differs from its initial -1. Nothing is
        // buffered, so data arriving while a bubble is clicked is lost, not replayed later.
        if(bubbleClickStatus != -1){
            HWLog.i("setTrafficEventData","current bubble is clicked, drop data.");
            return;
        }
        setTrafficEventDataInternal(data);
    }

    /**
     * Sends event bytes to the map, limited to the overlay's routes when known. It then reads the
     * route points back from the map and fans them out: icons go to the outer listener, raw points
     * go to the overlay. It does nothing when no map is available. clearMultiRoute calls it with
     * null data, bypassing the bubble-click check.
     */
    private void setTrafficEventDataInternal(byte[] data){
        HWLog.i(TAG, "setTrafficEventData size = " + (data != null ? data.length : 0));
        DidiMapExt didiMap = (DidiMapExt) getDidiMap();
        if (didiMap != null) {
            // Stays null, not an empty set, when there is no overlay or the overlay has no route
            // descriptors.
            Set<Long> routeIds = null;
            if (naviOverlay != null) {
                List<NaviRouteDescriptor> routeDescriptors = naviOverlay.getRouteDescriptors();
                if (!routeDescriptors.isEmpty()) {
                    routeIds = new HashSet<>();
                    for (NaviRouteDescriptor descriptor : routeDescriptors) {
                        if (descriptor != null) {
                            // String route ids are converted to longs. The set collapses
                            // duplicates, so two descriptors with the same id add one entry.
                            routeIds.add(TransformUtil.routeIdString2Long(descriptor.getRouteId()));
                        }
                    }
                }
            }
            // The point list is fetched after the data is handed to the map. The same list
            // instance then feeds both the outer listener and the overlay.
            didiMap.setTrafficEventData(data, routeIds);
            List<TrafficEventRoutePoint> trafficEventRoutePointInfoList = didiMap.getTrafficEventRoutePointInfo();
            if(outOnNavigationListener != null && trafficEventRoutePointInfoList != null){
                // Null points are skipped, so the icon list can be shorter than the point list.
                List<MapTrafficIcon> trafficIconList = new ArrayList<>(trafficEventRoutePointInfoList.size());
                for (TrafficEventRoutePoint trafficEventRoutePoint:trafficEventRoutePointInfoList){
                    if (trafficEventRoutePoint != null){
                        trafficIconList.add(MapTrafficIcon.newMapTrafficIcon(trafficEventRoutePoint));
                    }
                }
                // The outer listener gets an empty list when the map reports no points, but is not
                // called at all when the map returns null.
                outOnNavigationListener.onSetTrafficEventV2(trafficIconList);
            }
            if (null != naviOverlay) {
                // The overlay receives the list unfiltered, including null entries, or null
                // itself.
                naviOverlay.setTrafficEventData(trafficEventRoutePointInfoList);
            }
        }
    }


    /**
     * Removes the current overlay's drawing from the map but keeps the overlay object, so it can
     * be re-added later.
     */
    private void removeNavigationOverlay() {
        if (null == naviOverlay) {
            return;
        }
        naviOverlay.removeFromMap();
    }

    /**
     * Ignored until an overlay exists. The map is not cached for a later overlay.
     */
    @Override
    public void setDiDiMap(DidiMap didiMap) {
        if (null == naviOverlay) {
            return;
        }
        naviOverlay.setDiDiMap(didiMap);
    }

    /**
     * Must run on the main thread. First it detaches the touch and compass listeners from the
     * previous view and its map. If an overlay exists, the old view is then passed to
     * updateOverlayView. Finally it attaches listeners to the new view. Passing null only
     * detaches.
     */
    @Override
    public void setMapView(MapView mapview) {
        MainThreadChecker.checkMainThread("nav_sdk");
        removeNavigationOverlay();
        if (mapView != null) {
            int nCnt = mapView.getChildCount();
            View mapRootView = null;
            // Only the first SurfaceView child is treated as the map surface. If none is found, no
            // touch listener is cleared.
            for (int i = 0; i < nCnt; ++i) {
                View child = mapView.getChildAt(i);
                if (null == child) {
                    continue;
                }

                if (child instanceof SurfaceView) {
                    mapRootView = child;
                    break;
                }
            }
            if (mapRootView != null) {
                mapRootView.setOnTouchListener(null);
            }
        }

        // mapView still holds the old view here, so the compass listener is cleared on the
        // previous map.
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
        }

        if (mapView != null && hasOverlay()) {
            updateOverlayView(mapView);
            mapView = null;
        }

        // After this assignment getDidiMap returns the new view's map.
        this.mapView = mapview;
        if (this.mapView == null) {
            return;
        }

        didiMap = getDidiMap();
        // When the static AccidentDelegate.canSCTXTrafficShow flag is set, the map switches to the
        // V2 traffic drawing and a custom icon size. The cast assumes the map is a DidiMapExt and
        // would throw ClassCastException otherwise.
        if (didiMap != null && AccidentDelegate.canSCTXTrafficShow) {
            ((DidiMapExt) didiMap).useNewTrafficDrawV2(true);
            didiMap.setTrafficEventIconCustomSize(1);
        }
        int nCnt = mapView.getChildCount();
        View mapRootView = null;
        for (int i = 0; i < nCnt; ++i) {
            View child = mapView.getChildAt(i);
            if (null == child) {
                continue;
            }

            if (child instanceof SurfaceView) {
                mapRootView = child;
                break;
            }
        }
        // The touch, compass and scale listeners are all attached only when a SurfaceView child
        // exists. A view without one gets no assist-compass behaviour.
        if (mapRootView != null) {
            mapRootView.setOnTouchListener(mapToucher);
            didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setOnCompassClickedListener(onCompassClickedListener);
                ((DidiMapExt) didiMap).addScaleChangeListener(mapScaleChangeListener);
            }
        }
    }

    /**
     * Forwards directly to the manager, with no main-thread check.
     */
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        naviManager.setTtsListener(ttsListener);
    }

    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Only one callback is held. A later call replaces the earlier one, and null stops attach
        // notifications.
        mAttachRouteCallback = callback;
    }

    @Override
    public void arriveDestination() {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.naviManager.arriveDestination();
    }

    @Override
    public void changeNaviDestinationId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    /**
     * The navigation flag becomes true even when the manager is null and nothing was started. The
     * overlay is only told to start if it already exists.
     */
    @Override
    public void simulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        boIsNavigation = true;
    }

    /**
     * Stops the simulation without clearing the navigation flag. Only stopNavi and arrival clear
     * it.
     */
    @Override
    public void stopSimulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopSimulateNavi();;
        }
    }

    /**
     * Missing manager or overlay is reported to analytics, not thrown. The navigation flag is set
     * in every case.
     */
    @Override
    public void startNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else {
                AnalyticsTracker.report(TAG + ":naviOverlay == null");
            }
        } else {
            AnalyticsTracker.report(TAG + ":naviManager == null");
        }
        boIsNavigation = true;
    }

    /**
     * Returns null when there is no manager or the manager has no current route.
     */
    @Override
    public NavigationPlanDescriptor getCurNavRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        NavigationPlanDescriptor descriptor = null;
        if (naviManager != null) {
            descriptor = naviManager.getCurNavRoute();
        }
        return descriptor;
    }

    @Override
    public void setRouteBubbleVisible(boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRouteBubbleVisible(visible);
        }
    }

    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> descriptors) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateRouteBubble(routeId, descriptors);
        }
    }

    /**
     * Both anchor arrays are required. If either is null the update is dropped silently.
     */
    @Override
    public void updateRouteBubble(String routeId, int[] anchorXS, int[] anchorYS) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && anchorXS != null && anchorYS != null) {
            naviOverlay.updateRouteBubble(routeId, anchorXS, anchorYS);
        }
    }

    /**
     * Same null rule as the array-only overload. The descriptor list itself is passed through
     * without a check.
     */
    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> descriptors, int[] anchorXS, int[] anchorYS) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null && anchorXS != null && anchorYS != null) {
            naviOverlay.updateRouteBubble(routeId, descriptors, anchorXS, anchorYS);
        }
    }

    @Override
    public void removeRouteBubble(String routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeRouteBubble(routeId);
        }
    }

    /**
     * Stops the manager before the overlay, and clears the navigation flag even when both are
     * absent.
     */
    @Override
    public void stopNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        boIsNavigation = false;
    }

    /**
     * Removes the compass and scale listeners from the current map and releases the view
     * reference. It does not check the thread. After this, getDidiMap returns null until
     * setMapView is called again.
     */
    @Override
    public void onDestroy() {
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
            ((DidiMapExt) didiMap).removeScaleChangeListener(mapScaleChangeListener);
        }
        mapView = null;
    }

    /**
     * Delegates to a static parser, so it works before any overlay or map exists.
     */
    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute route) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return NaviManager.parseRouteData(route);
    }

    /**
     * Null input is ignored. Traffic statuses are always pushed to the manager. Event data is
     * pushed only when refreshTrafficEvent is set, and it still passes through the bubble-click
     * check in setTrafficEventData. A null event array is logged as size 0 and forwarded as null,
     * which clears events.
     */
    @Override
    public void setTrafficData(NavigationData info) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (info == null)
            return;
        setTrafficDataInner(info);
        if (info.refreshTrafficEvent) {
            if (info.trafficEvent == null) {
                HWLog.i("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
            } else {
                HWLog.i("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " + info.trafficEvent.length);
            }
            setTrafficEventData(info.trafficEvent);
        }
    }

    /**
     * 通过此设置来屏蔽是否使用事件弹窗（扎标）显示
     */
    @Override
    public void setTrafficConvertEnable(boolean trafficConvertEnable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setTrafficConvertEnable(trafficConvertEnable);
        }
    }

    /**
     * Overload outside the interface. It has no main-thread check and hands raw bytes to the
     * manager, not to the map.
     */
    public void setTrafficData(byte[] data) {
        if (naviManager != null) {
            naviManager.setTrafficData(data);
        }
    }
    /**
     * Only the trafficStatuses field of the data is used here.
     */
    private void setTrafficDataInner(NavigationData info) {
        if (naviManager != null && info != null) {
            naviManager.setTrafficStatuses(info.trafficStatuses);
        }
    }

    /**
     * A null route id or status list is ignored, not forwarded.
     */
    @Override
    public void setRouteTraffic(String routeID, List<RouteGuidanceTrafficStatus> statuses) {
        if (naviManager != null && routeID != null && statuses != null) {
            naviManager.setRouteTraffic(routeID, statuses);
        }
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.setDidiDriverPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void setOrder(NavigationExtendInfo info) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Order info goes straight to the manager, with no check on the overlay.
        naviManager.setDidiOrder(info);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor descriptor, boolean neeMoveToBestScale) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The descriptor must be a NaviRouteDescriptor. Any other implementation fails the cast
        // with ClassCastException.
        naviManager.setRoute((NaviRouteDescriptor)descriptor, neeMoveToBestScale);
    }

    @Override
    public long getCurrentRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviManager.getCurrentRouteId();
    }

    public String getVersion() {
        return naviManager.getVersion();
    }

    /**
     * Forwarded without a main-thread check or null check.
     */
    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        naviManager.onStatusUpdate(provider, status, extras);
    }

    /**
     * Compares the current thread id with the main looper's thread. On the main thread the update
     * is applied synchronously. From any other thread it is posted to handlerUi, so the manager
     * always sees location updates on the main thread, in posting order.
     */
    @Override
    public void onLocationChanged(final NavigationGpsDescriptor descriptor, final int type, final String adInfo) {
        if (naviManager != null) {
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                HWLog.i("passengerController", "onLocationChanged : "+ descriptor);
                naviManager.onLocationChanged(descriptor, type, adInfo);
            } else {
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        HWLog.i("passengerController", "onLocationChanged : "+ descriptor);
                        naviManager.onLocationChanged(descriptor, type, adInfo);
                    }
                });
            }
        }
    }

    /**
     * Same thread handoff as the GPS-descriptor overload, for a position already placed on the
     * route by point index and offset.
     */
    @Override
    public void onLocationChanged(final LatLng latlng, final int index, final int offset, final float angle) {
        if (naviManager != null) {
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                HWLog.i("passengerController", "onLocationChanged : "+ latlng + " ,index=" + index +",offset="+offset);
                naviManager.onLocationChanged(latlng, index, offset, angle);
            } else {
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        HWLog.i("passengerController", "onLocationChanged : "+ latlng + " ,index=" + index +",offset="+offset);
                        naviManager.onLocationChanged(latlng, index, offset, angle);
                    }
                });
            }
        }
    }

    /**
     * GPS points for line erasing are dropped while no overlay exists.
     */
    @Override
    public void setGps4EraseLine(NavigationGpsDescriptor descriptor) {
        if (naviOverlay != null) {
            naviOverlay.setGps4EraseLine(descriptor);
        }
    }
    /**
     * Returns null, not an empty list, when there is no overlay.
     */
    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        if (naviOverlay != null) {
            return naviOverlay.getCarPosAndTruePolineClearPos();
        }
        return null;
    }

    @Override
    public void setRouteTexture(String routeId, int texture) {
        if (naviOverlay != null) {
            naviOverlay.setRouteTexture(routeId, texture);
        }
    }

    @Override
    public void setNewSctxAviable(boolean isNewSctxAviable) {
        if (naviManager != null) {
            naviManager.setNewSctxAviable(isNewSctxAviable);
        }
    }

    /**
     * Not remembered when the overlay is absent, unlike the line margin, so it must be set after
     * createOverlay.
     */
    @Override
    public void setMultiBubbleClickListener(BubbleClickListener clickListener){
        if(naviOverlay != null){
            naviOverlay.setMultiBubbleClickListener(clickListener);
        }
    }


    /**
     * Clears the manager's route. The overlay is not touched here.
     */
    @Override
    public void clearRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.clearRoute();
    }

    /**
     * The touch, compass and restore handlers use this as their guard, so they run only after
     * createOverlay.
     */
    @Override
    public boolean hasOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviOverlay != null;
    }

    /**
     * Replaces any previous overlay: the old one is removed from the map, and a new one is created
     * and bound to the shared manager. The new overlay is not added to the map here; addToMap does
     * that. Settings forwarded to the old overlay are not carried over. Only a margin that was
     * cached while no overlay existed is reapplied.
     */
    @Override
    public void createOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }

        naviOverlay = new NaviOverlay();
        naviOverlay.bindNaviManager(naviManager);
        if (bSetMargin) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        }
    }

    @Override
    public void onResume() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(naviOverlay != null){
            naviOverlay.onResume();
        }
    }

    @Override
    public void removeLineFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }


    /**
     * Reports false when there is no overlay.
     */
    @Override
    public boolean getCompassMode() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCompassMode();
        }

        return false;
    }

    @Override
    public void setCompassMode(boolean compassMode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(compassMode);
        }
    }

    /**
     * No main-thread check. Called from the touch, compass and delayed-restore handlers, which all
     * run on the main thread.
     */
    public void setAsistCompassMode(boolean compassMode) {
        if (naviOverlay != null) {
            naviOverlay.setAsistCompassMode(compassMode);
        }
    }

    /**
     * Receives the previous view when called from setMapView.
     */
    @Override
    public void updateOverlayView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(mapView);
        }

    }

    @Override
    public void setCarAnimateDuration(int time) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(time);
        }
    }

    /**
     * Reports true, meaning no line, when there is no overlay.
     */
    @Override
    public boolean isNavigationLineNull() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isNavigationLineNull();
        }

        return true;
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(useDefaultRes);
        }
    }

    @Override
    public void setCarAnimateEnable(boolean isEnable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(isEnable);
        }
    }

    @Override
    public void setShowNaviBar(boolean b) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(b);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setCarMarkerBitmap(descriptor);
        }
    }

    @Override
    public void setAndroidViewInfowWindowEnable(boolean isEnabled) {
        if (null != naviOverlay) {
            naviOverlay.setAndroidViewInfowWindowEnable(isEnabled);
        }
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor descriptor){
        MainThreadChecker.checkMainThread("nav_sdk");
        if(null != naviOverlay){
            naviOverlay.replaceCarMarkerBitmap(descriptor);
        }
    }

    @Override
    public void restoreCarMarkerBitmap(){
        MainThreadChecker.checkMainThread("nav_sdk");
        if(null != naviOverlay){
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    /**
     * Records the map's current scale level as the baseline for the threshold check in
     * mapScaleChangeListener. For example, adding at level 16 means a later change to 14 fires
     * onScaleBelowThreshold. didiMap is dereferenced, so it must not be null once an overlay
     * exists.
     */
    @Override
    public void addToMap(DidiMap didiMap, boolean replaceBgSatellite) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.addToMap(didiMap, replaceBgSatellite);
            lastScale = didiMap.getCurScaleLevel();
        }
    }

    /**
     * Reports false when there is no overlay.
     */
    @Override
    public boolean restroreHideRoute(String driverID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.restroreHideRoute(driverID);
        }
        return false;

    }

    /**
     * The change is always posted, even from the main thread, so it applies after the current
     * message finishes. A null map is checked only when the posted task runs.
     */
    @Override
    public void showMapLight(final DidiMap didiMap, final boolean showLight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        handlerUi.post(new Runnable() {
            @Override
            public void run() {
                if (didiMap != null) {
                    didiMap.setAnnotationShowLight(showLight);
                }
            }
        });
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(null != naviOverlay) {
            naviOverlay.setIsEraseLine(isEraseLine);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean isMarkerOvelayVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setMarkerOvelayVisible(isMarkerOvelayVisible);
        }
    }

    @Override
    public void setNaviBarHigh(int nNaviHigh, int top) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(nNaviHigh, top);
        }
    }

    @Override
    public void set3D(boolean is3d) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.set3D(is3d);
        }
    }

    /**
     * Margin cached while no overlay exists, so createOverlay can apply it later.
     */
    private boolean bSetMargin = false;
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bom = 0;
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        } else {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bom = bom;
            bSetMargin = true;
        }
    }

    @Override
    public void zoomToNaviRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.zoomToNaviRoute();;
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.zoomToLeftRoute(points);
        }
    }

    /**
     * Always passes false as the middle argument to the overlay.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> markers) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.zoomToLeftRoute(points, false, markers);
        }
    }

    @Override
    public void moveToCarPosition(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.moveToCarPosition(points);
        }
    }

    @Override
    public void removeFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    public int getNaviBarHight() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHight();
        }

        return 0;
    }

    @Override
    public void setNavigationLineWidth(int width) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Widths of zero or below are ignored.
        if (null != naviOverlay && width > 0) {
            naviOverlay.setNavigationLineWidth(width);
        }
    }

    @Override
    public void setNavigationLineVisible(boolean b) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setNavigationLineVisible(b);
        }
    }

    @Override
    public void setNavigationLineColor(int color) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setNavigationLineColor(color);
        }
    }

    @Override
    public void showNavigationLineArrow(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.showNavigationLineArrow(show);
        }
    }

    /**
     * Returns null when there is no overlay.
     */
    @Override
    public LatLng getCarPosition() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public Marker getCarMarker() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng latLng, float angle) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.showDefaultPosition(didiMap, latLng, angle);
        }
    }

    @Override
    public void updateDefaultPosition(LatLng latLng, float angle, int easeTime) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.updateDefaultPosition(latLng, angle, easeTime);
        }
    }

    /**
     * Uses a fixed easeTime of 10000 for the three-argument overlay call.
     */
    @Override
    public void updateDefaultPosition(LatLng latLng, float angle) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.updateDefaultPosition(latLng, angle, 10000);
        }
    }

    /**
     * Reports false, meaning on screen, when there is no overlay.
     */
    @Override
    public boolean isOutScreen(LatLng targePoint) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.isOutScreen(targePoint);
        }
        return false;
    }

    @Override
    public boolean isBubbleOutScreen() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.isBubbleOutScreen();
        }
        return false;
    }

    /**
     * Returns 0.0f, meaning no zoom change, when there is no overlay.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.getDeltaZoomLevelCurTarget(points, elements);
        }
        return 0.0f;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            return naviOverlay.getDeltaZoomLevelCurTarget(points);
        }
        return 0.0f;
    }

    @Override
    public boolean isNavigation() {
        // The flag is set by startNavi, simulateNavi and chooseMultiRoute, and cleared by stopNavi
        // and arrival. stopSimulateNavi leaves it unchanged.
        MainThreadChecker.checkMainThread("nav_sdk");
        return boIsNavigation;
    }

    /**
     * Returns null when there is no view or the view has no map yet. Every listener and traffic
     * path relies on this null to skip work.
     */
    private DidiMap getDidiMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    @Override
    public void setMultiRoute(NavigationPlanDescriptor main, List<NavigationPlanDescriptor> alternatives) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setMultiRoute(main, alternatives);
        }
    }

    @Override
    public void clearMultiRoute(List<String> subRoutes) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            // After the sub-routes are cleared, event data is reset with null through the internal
            // path, so the bubble-click block does not apply. The route-id filter is rebuilt from
            // whatever descriptors remain.
            naviOverlay.clearMultiRoute(subRoutes);
            setTrafficEventDataInternal(null);
        }
    }

    @Override
    public void chooseMultiRoute(String subRouteId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The navigation flag is set only when an overlay exists to receive the choice.
        if (null != naviOverlay) {
            naviOverlay.chooseMultiRoute(subRouteId);
            boIsNavigation = true;
        }
    }

    @Override
    public void chooseMultiRoute(String subRouteId, NavigationGpsDescriptor pos) {
        // Defaults keepRoute to false.
        chooseMultiRoute(subRouteId, pos, false);
    }

    @Override
    public void chooseMultiRoute(String subRouteId, NavigationGpsDescriptor pos, boolean keepRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.chooseMultiRoute(subRouteId, pos, keepRoute);
            boIsNavigation = true;
        }
    }

    @Override
    public void setMultiRouteClickListener(final DidiMap.OnPolylineClickListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setMultiRouteClickListener(listener);
        }
    }

    @Override
    public void setNavContext(NavContext context) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != naviOverlay) {
            naviOverlay.setNavContext(context);
        }
    }

    /**
     * 设置堵点扎标显示需要的参数
     */
    @Override
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos){
        // Same drop rule as setTrafficEventData. While a bubble is clicked, block data is
        // discarded and not kept.
        if(bubbleClickStatus != -1){
            HWLog.i("setBlockInfos","current bubble is clicked, drop data.");
            return;
        }
        if (null != naviOverlay) {
            naviOverlay.setBlockInfos(blockInfos);
        }
    }

    /**
     * -1 means no bubble is clicked. Any other value blocks both traffic-event and block-info
     * updates until -1 is set again. The code gives no other value a meaning.
     */
    private int bubbleClickStatus= -1;

    @Override
    public void setBubbleClickStatus(int bubbleClickStatus) {
        this.bubbleClickStatus = bubbleClickStatus;
        HWLog.i("setBubbleClickStatus","current bubbleClickStatus = "+ bubbleClickStatus);
    }

    /**
     * Kept even when no overlay exists, because setTrafficEventDataInternal calls it directly. The
     * overlay receives it only if it exists at the time of the call.
     */
    private INaviWrapper.OnNavigationListenerEmptyImpl outOnNavigationListener;
    @Override
    public void setOnNavigationListener(INaviWrapper.OnNavigationListenerEmptyImpl listener) {
        outOnNavigationListener = listener;
        if (null != naviOverlay) {
            naviOverlay.setOnNavigationListener(listener);
        }
    }

    private boolean boIsNavigation = false;

    /**
     * 车标位置回调
     */
    private final OnNavigationListener innerCallback = new OnNavigationListenerAdapter() {

        // Only the attach result is forwarded. The driver id and event descriptor are ignored.
        @Override
        public void onUpdateMapView(String driverID, NavigationAttachResult result, NavigationEventDescriptor event) {
            if (mAttachRouteCallback != null) {
                mAttachRouteCallback.onRouteAttach(result);
            }
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                if (NavigationConfiguration.curNaviMapMODE != 2) {
                    didiMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
                }
            }

            boIsNavigation = false;
            arriveDestination();
            removeLineFromMap();
        }
    };

    /**
     * Fires the overlay's threshold callbacks when the scale level crosses 15. It reacts only to
     * SCALE_CHANGED, only while the overlay has scale switching enabled, and skips level 0.
     */
    private final OnMapScaleChangedListener mapScaleChangeListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType stateType) {
            DidiMap didimap = getDidiMap();
            if (didimap == null) {
                return;
            }

            int curLevel = didimap.getCurScaleLevel();
            if (stateType == OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED) {
                if (naviOverlay != null && naviOverlay.isScaleSwitchEnabled()) {
                    if (curLevel != 0 && lastScale != curLevel) {
                        // notify the overlay when the scale level crosses 15
                        if (curLevel < 15) {
                            if (lastScale >= 15) {
                                naviOverlay.onScaleBelowThreshold();
                            }
                        } else {
                            if (lastScale < 15) {
                                naviOverlay.onScaleAboveThreshold();
                            }
                        }

                        // Updated on every accepted change, not only on crossings. While scale
                        // switching is disabled the baseline is frozen, so re-enabling it compares
                        // against an older level.
                        lastScale = curLevel;
                    }
                }
            }
        }
    };

    /**
     * Starts at 0, which is below 15, so before addToMap sets a baseline the first change to 15 or
     * above fires onScaleAboveThreshold.
     */
    private int lastScale = 0;
    /**
     * Once more than two moves have occurred since ACTION_DOWN, every further event, including
     * ACTION_UP, does three things: saves the compass mode, turns assist compass mode off, and
     * restarts the 5000 ms restore timer. Example: DOWN, MOVE, MOVE, MOVE triggers on the third
     * move. Returning false leaves the event for the map's own gesture handling.
     */
    private final View.OnTouchListener mapToucher = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }

            if (iActionMoveCount > 2) {
                if (hasOverlay()) {
                    boCurrentCompassMode = getCompassMode();
                    setAsistCompassMode(false);
                    // Removing before posting keeps a single pending restore, so continued
                    // dragging pushes the restore back instead of queuing several.
                    handlerUi.removeCallbacks(runSetNaviMode);
                    handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                }
            }

            return false;
        }
    };

    /**
     * Turns assist compass mode back on only if an overlay still exists and compass mode was on
     * when it was last saved. Otherwise assist mode stays off.
     */
    private final Runnable runSetNaviMode = new Runnable() {
        @Override
        public void run() {
            if (!hasOverlay()) {
                return;
            }

            if (!boCurrentCompassMode) {
                return;
            }

            setAsistCompassMode(true);
        }
    };

    private final DidiMap.OnCompassClickedListener onCompassClickedListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            // A compass tap is handled like a drag: save the mode, switch assist compass off, and
            // restart the single delayed restore.
            if (hasOverlay()) {
                boCurrentCompassMode = getCompassMode();
                setAsistCompassMode(false);
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };
}
