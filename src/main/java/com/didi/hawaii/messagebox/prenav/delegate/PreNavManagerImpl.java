/*
 * Draws and drives the pre-navigation route preview on a map: routes, markers, traffic icons,
 * restricted areas, along-route markers and camera framing. setRouteResult is the entry point: it
 * stores the returned routes, fills the message manager, selects the first route and schedules a
 * full-view camera move whose end starts the polyline animation. Four overlay delegates and a
 * click handler are built with this manager and share its package-visible fields: originRoutes,
 * currentPlanRoute, polylineList and currentPreNavState. Camera requests pass through a 30 ms
 * delayed Handler so that bursts of calls collapse into one move. clearAll undoes everything and
 * must come before the manager is reused for a fresh result.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.common.MapNavOmega;
import com.didi.hawaii.messagebox.common.PreNavOmegaUtils;
import com.didi.hawaii.messagebox.common.UtilsFunction;
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.IMessageManager;
import com.didi.hawaii.messagebox.msg.IRestrictAreaMessage;
import com.didi.hawaii.messagebox.msg.IToastMessage;
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.hawaii.messagebox.msg.impl.MessageManagerImpl;
import com.didi.hawaii.messagebox.prenav.PreNavManager;
import com.didi.hawaii.messagebox.prenav.PreNavMapEventCallback;
import com.didi.hawaii.messagebox.prenav.PreNavParam;
import com.didi.hawaii.messagebox.prenav.PreNavParamHolder;
import com.didi.hawaii.messagebox.prenav.overlay.drawer.PreNavDrawer;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.hawaii.messagebox.prenav.overlay.model.ParkingRecommendInfo;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreNavManagerImpl implements PreNavManager {
    private static final String TAG = "PreNavManagerImpl";
    /**
     * Message codes for bestViewHandler: FULLVIEW frames the whole route without priority and then
     * starts the polyline animation, while COMMON does a plain camera animation using the
     * high-priority view bounds.
     */
    private static final int MSG_FULLVIEW_ANIMATE = 1;
    private static final int MSG_COMMON_ANIMATE = 2;
    final Context context;
    final DidiMap mDidiMap;
    final PreNavDrawer preNavDrawer;
    final PreNavParamHolder preNavParamHolder;
    /**
     * Holds the four delegates in creation order (pass-way, traffic event, polyline, along-route),
     * so resetMarkerState and clearMapOverlay reach each of them in that order.
     */
    private final ArrayList<BasePreNavOverlayDelegate> allDelegateList = new ArrayList<>();
    final PassWayDelegate passWayDelegate;
    final TrafficEventDelegate trafficEventDelegate;
    final PolylineDelegate polylineDelegate;
    final AlongRouteDelegate alongRouteDelegate;
    final PreNavClickHandler preNavClickHandler;
    /**
     * Camera framing treats this list as the sign that routes are drawn: when it is empty,
     * zoomToBestViewInner takes the no-route branch instead of fitting overlays.
     */
    final List<Polyline> polylineList = new ArrayList<>();
    PreNavMapEventCallback externalMapEventCallback;
    PreNavManager.OnMapOverlayClickListener externalMapOverlayClickListener;
    DidiMap.OnMapClickListener outMapClickListener;
    DidiMap.OnMapLongClickListener outMapLongClickListener;
    /**
     * Stays null until a non-empty route result arrives and again after clearAll; selectRoute and
     * switchPreNavState return early while it is null.
     */
    ArrayList<NavigationPlanDescriptor> originRoutes = null;
    NavigationPlanDescriptor currentPlanRoute;
    final IMessageManager messageManager = new MessageManagerImpl();
    /**
     * Starts in the route selection state; switchPreNavState and selectMessage compare against it
     * to decide how icons and restrict area messages are handled.
     */
    int currentPreNavState = PRE_NAV_STATE_SELECT_ROUTE;
    /**
     * True from a new route result until the first full-view camera animation finishes or is
     * cancelled, and while true selectRoute draws the start marker and uses the animated polyline
     * overload.
     */
    private boolean polylineNeedAnimate;
    /**
     * Messages are delivered on the looper of the thread that builds this manager. arg1 carries
     * the framing style passed to zoomToBestView.
     */
    private final Handler bestViewHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FULLVIEW_ANIMATE: {
                    zoomToBestViewInner(false, msg.arg1);
                }
                break;
                case MSG_COMMON_ANIMATE: {
                    zoomToBestViewInner(true, msg.arg1);
                }
                break;
            }
            return false;
        }
    });

    /**
     * The map must also be a DidiMapExt, since it is cast to that type here and in setRouteResult
     * and isBestAvoidTrafficRoute; the traffic drawer is switched on once for the manager's
     * lifetime.
     */
    public PreNavManagerImpl(Context context, DidiMap mMap, PreNavParamHolder preNavParamHolder) {
        this.context = context;
        this.mDidiMap = mMap;
        this.preNavParamHolder = preNavParamHolder;
        this.preNavDrawer = new PreNavDrawer(context, mMap);
        passWayDelegate = addDelegate(new PassWayDelegate(this));
        trafficEventDelegate = addDelegate(new TrafficEventDelegate(this));
        polylineDelegate = addDelegate(new PolylineDelegate(this));
        alongRouteDelegate = addDelegate(new AlongRouteDelegate(this));
        preNavClickHandler = new PreNavClickHandler(this);
        ((DidiMapExt) mDidiMap).switchTrafficDrawer(true);
    }

    /**
     * Returns the same instance it registers, so each typed delegate field and the shared list
     * point to one object.
     */
    private <T extends BasePreNavOverlayDelegate> T addDelegate(T t) {
        allDelegateList.add(t);
        return t;
    }

    @Override
    public void setPreNavMapEventCallback(PreNavMapEventCallback mapEventCallback) {
        this.externalMapEventCallback = mapEventCallback;
    }

    @Override
    public void setOnMapOverlayClickListener(PreNavManager.OnMapOverlayClickListener listener) {
        this.externalMapOverlayClickListener = listener;
        // The outside listener is only stored here; polyline and map element taps go to the
        // internal listeners, which forward them to preNavClickHandler.
        mDidiMap.setOnPolylineClickListener(internalPolylineClickListener);
        mDidiMap.setMapElementClickListener(internalMapElementClickListener);
    }

    @Override
    public void setOnMapClickListener(DidiMap.OnMapClickListener listener) {
        this.outMapClickListener = listener;
        // Uses add rather than set, so other map click listeners stay registered;
        // removeMapListeners removes only this internal one.
        mDidiMap.addOnMapClickListener(internalMapClickListener);
    }

    void onSelectPoi(LatLng poiLatLng, String address) {
        // Forwards a chosen POI to the pass-way delegate, which adds it as a pass-way point.
        passWayDelegate.handleSelectPoi(poiLatLng, address);
    }

    @Override
    public void postRunnable4Animator(Runnable runnable) {
        polylineDelegate.postRunnable(runnable);
    }

    /**
     * 设置路线请求拿到的回包数据,在这里添加大头针,路线,缩放区域等的绘制
     */
    @Override
    public void setRouteResult(PreNavParam preNavParam) {
        // Any null level (param, wrapper, route list) ends the call before the map or the message
        // manager is touched.
        HWLog.i(TAG, "setRouteResult");
        if (preNavParam == null) {
            HWLog.i(TAG, "preNavParam == null and return");
            return;
        }
        SearchRouteResultWrapper searchRouteResultWrapper = preNavParam.searchRouteResultWrapper;
        boolean isRecommendGpClick = preNavParam.isRecommendGpClick;
        if (searchRouteResultWrapper == null) {
            HWLog.i(TAG, "searchRouteResultWrapper == null and return");
            return;
        }
        final ArrayList<NavigationPlanDescriptor> routes = searchRouteResultWrapper.getRoutes();
        if (routes == null) {
            HWLog.i(TAG, "routes in searchRouteResultWrapper are null and return");
            return;
        }
        // Message data is refreshed before the size check, so an empty route list still replaces
        // the previous messages while leaving the drawn routes untouched.
        messageManager.setRouteData(preNavParam);
        if (routes.size() > 0) {
            // 初始化currentPlanRoute为空，在选择路线的时候会进行赋值
            currentPlanRoute = null;
            // Pass-way markers are taken from the first route only, while traffic event markers
            // are added for every route; the map's traffic event and extend event points are read
            // afterwards and passed to the message manager.
            originRoutes = routes;
            passWayDelegate.addPassWayMarkers(routes.get(0));
            trafficEventDelegate.addTrafficEventMarker(routes);
            messageManager.setTrafficEventData(((DidiMapExt) mDidiMap).getTrafficEventRoutePointInfo());
            messageManager.setExtendRouteEventData(((DidiMapExt) mDidiMap).getExtendRouteEventPoints());
            // 这里选中第一条路线的时候，polylineNeedAnimate为true
            polylineNeedAnimate = true;
            // The dummy end marker is added here so the full-view framing includes the
            // destination, and it is removed in the full-view animation callback.
            preNavDrawer.addDummyEndMarker(preNavParamHolder.getEndPoint());
            // Runs while polylineNeedAnimate is true, so the first route is drawn with the
            // animated overload and gets a start marker unless the start is the default one.
            selectRoute(routes.get(0).getRouteId());
            // Placed after selectRoute so the restrict area lookup uses the route id left in
            // currentPlanRoute by the selection; with no current route, getCurrentRouteId gives an
            // empty string.
            handleRestrictArea();
            // 设置视野缩放代码
            zoomToBestView(false);
            // A non-animated zoom request clears any pending camera messages and schedules a
            // full-view move 30 ms later.
            polylineDelegate.setDestPoi(preNavParam.destPoi);
            // The AOI fence and the avoid-traffic check are queued through the polyline delegate
            // rather than run inline; the task keeps the wrapper and the recommend flag of this
            // call.
            Runnable aoiTask = new Runnable() {
                @Override
                public void run() {
                    setAOIFenceInfo(searchRouteResultWrapper.getRecommendInfo(), isRecommendGpClick);
                    isBestAvoidTrafficRoute(routes.get(0));
                }
            };
            polylineDelegate.postRunnable(aoiTask);
        } else {
            HWLog.i(TAG, "setRouteResult: size <= 0");
        }
    }

    /**
     * 路线带有躲避事件但躲避失败时，通知外部未找到最优路线
     */
    private void isBestAvoidTrafficRoute(NavigationPlanDescriptor descriptor) {
        // Only the first route is checked, and only when it carries a non-empty avoid event id.
        if (null == descriptor) {
            return;
        }
        String avoidEventId = descriptor.getAvoidEventId();
        if (TextUtils.isEmpty(avoidEventId)) {
            return;
        }
        boolean isAvoidSuccess = ((DidiMapExt) mDidiMap).isAvoidTrafficSuccess();
        HWLog.i(TAG, "avoidEventId = " + avoidEventId + ", isAvoidSuccess = " + isAvoidSuccess);
        // The callback fires only when the map reports that avoidance failed and an outside
        // callback has been set.
        if (!isAvoidSuccess && null != externalMapEventCallback) {
            externalMapEventCallback.onNotFindBestRoute();
        }
    }

    /**
     * 选中指定的路线并重新绘制路线，重复选中当前路线时直接返回
     *
     * @param routeId 选中路线的routeId
     */
    @Override
    public void selectRoute(String routeId) {
        // Calls made before any route result, or after clearAll, do nothing.
        if (originRoutes == null || routeId == null) {
            HWLog.i(TAG, "selectRoute: originRoutes == null || routeId == null and return");
            return;
        }
        if (currentPlanRoute != null && routeId.equals(currentPlanRoute.getRouteId())) {
            HWLog.i(TAG, "selectRoute click the same route.");
            return;
        }
        // For example, with routes [A, B, C] and id "B" the index is 1, and B is drawn as the
        // selected polyline among all three.
        int index = getIndexByRouteId(routeId);
        HWLog.i(TAG, "selectRoute index = " + index + ",currentPreNavState = " + currentPreNavState);
        if (index >= 0) {
            // Start and end markers are redrawn on both branches, and the end marker is placed at
            // the last point of currentPlanRoute.
            if (polylineNeedAnimate) {
                if (!isDefaultStart()) {
                    preNavDrawer.showStartMarker(preNavParamHolder.getStartPoint());
                }
                polylineDelegate.addAllPolyLine(originRoutes, index, true);
                preNavDrawer.showBindRoadEndMarker(getRouteEndMarkerLatLng());
            } else {
                polylineDelegate.addAllPolyLine(originRoutes, index);
                preNavDrawer.showBindRoadEndMarker(getRouteEndMarkerLatLng());
            }
        } else {
            // An unknown id drops the current selection, so later lookups by current route id fall
            // back to the empty string.
            HWLog.i(TAG, "selectRoute: no such route");
            currentPlanRoute = null;
        }
        // Selection state is cleared on every delegate both after a successful redraw and after an
        // unknown id.
        resetMarkerState();
        // The message box state hides traffic icons on the routes that are not selected. A new
        // selection must reapply this, because the lookup runs on the new currentPlanRoute id.
        if (currentPreNavState == PRE_NAV_STATE_MSG_BOX) {
            clearIconInSecondaryRoute();
        }
    }

    @Override
    public List<IToastMessage> getMessageListById(String routeId) {
        return messageManager.getMessageListByRouteId(routeId);
    }

    /**
     * 切换地图的显示状态，并根据新状态重绘路线和路况图标
     */
    @Override
    public void switchPreNavState(int preNavState) {
        // Repeating the current state does no redraw.
        if (currentPreNavState == preNavState) {
            HWLog.i(TAG, "switchPreNavState: the same state and return");
            return;
        }
        HWLog.i(TAG, "switchPreNavState state = " + preNavState);
        // The new state is stored even when there are no routes yet. A later selectRoute therefore
        // still applies the message box state's icon clearing.
        currentPreNavState = preNavState;
        // Without routes there is nothing to redraw; the stored state still takes effect on the
        // next selectRoute.
        if (originRoutes == null) {
            return;
        }
        switch (preNavState) {
            case PRE_NAV_STATE_MSG_BOX: {
                // indexOf gives the selected route's position, or -1 when no route is selected;
                // this state redraws with the animated overload and starts the polyline animation.
                polylineDelegate.addAllPolyLine(originRoutes, originRoutes.indexOf(currentPlanRoute), true);
                polylineDelegate.animatePolyline();
                clearIconInSecondaryRoute();
            }
            break;
            case PRE_NAV_STATE_SELECT_ROUTE: {
                // Markers are reset before redrawing here. In the message box state the icons on
                // the routes that are not selected are cleared after the redraw instead.
                resetMarkerState();
                // The selection state redraws with the non-animated overload, stops any running
                // polyline animation and shows traffic icons again on all routes.
                polylineDelegate.addAllPolyLine(originRoutes, originRoutes.indexOf(currentPlanRoute), false);
                polylineDelegate.cancelAnimate();
                showIconInSecondaryRoute();
            }
            break;
            default: {
                HWLog.i(TAG, "switchPreNavState: invalid state");
            }
            break;
        }
    }

    /**
     * The route id must parse as a long; nothing happens when no route is selected.
     */
    void clearIconInSecondaryRoute() {
        if (null != currentPlanRoute) {
            mDidiMap.setTrafficIconInRouteVisible(Long.parseLong(currentPlanRoute.getRouteId()));
        }
    }

    /**
     * Passes -1 instead of a route id; switchPreNavState uses this to bring back the icons that
     * clearIconInSecondaryRoute hid.
     */
    void showIconInSecondaryRoute() {
        mDidiMap.setTrafficIconInRouteVisible(-1L);
    }

    /**
     * 处理信息列表中信息条目被选中的回调，这里要做好选中的UI展示
     */
    @Override
    public void selectMessage(IToastMessage message) {
        // Each message type leads to a different map reaction; a type matching none of the
        // branches is ignored.
        if (message == null) {
            HWLog.i(TAG, "selectMessage: select null.");
            return;
        }
        HWLog.i(TAG, "selectMessage messgage class = " + message.getType());
        // Restrict area messages clear the marker selection and then frame the area.
        if (message instanceof IRestrictAreaMessage) {
            // Restrict area messages are ignored in the route selection state.
            if (currentPreNavState == PRE_NAV_STATE_SELECT_ROUTE) {
                return;
            }
            resetMarkerState();
            selectRestrictAreaMessage((IRestrictAreaMessage) message);
        } else if (message instanceof ITrafficEventMessage) {
            TrafficEventRoutePoint point = ((ITrafficEventMessage) message).getTrafficEventRoutePoint();
            if (point != null) {
                // Builds a traffic icon from the route point with the inverse of isFake as its
                // fourth argument, tags it with the point's route id, and sends it through the
                // click handler like a map tap. The true flag marks calls from the message list,
                // while map taps pass false.
                MapTrafficIcon trafficIcon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType,
                        !point.isFake, point.pos);
                trafficIcon.setRouteId(point.mRouteId);
                preNavClickHandler.handleTrafficIconClick(trafficIcon, true);
            }
        } else if (message instanceof IAliveJamPicTrafficMessage) {
            // Live jam messages are handed to the click handler with the same true flag used for
            // message-list selections.
            preNavClickHandler.handleAliveJamClick((IAliveJamPicTrafficMessage) message, true);
        } else if (message instanceof ITrafficDescriptorMessage) {
            FutureTrafficDescriptor descriptor = ((ITrafficDescriptorMessage) message).getFutureTrafficDescriptor();
            if (descriptor != null) {
                // Future traffic messages only move the camera to the tag position, with no marker
                // selection.
                moveMarkerToCenter(descriptor.tagPosition);
            }
        } else if (message instanceof ITrafficJamMessage) {
            // Jam messages are turned into an extend icon from their event point and go through
            // the extend icon path used by map taps.
            MapExtendIcon mapExtendIcon = MapExtendIcon.newInstance(((ITrafficJamMessage) message).getExtendRouteEventPoint());
            preNavClickHandler.handleExtendIconClick(mapExtendIcon, true);
        }
    }

    @Override
    public void setAlongRouteResult(List<AlongRouteInfo> alongRouteInfos, int tabPosition) {
        alongRouteDelegate.setAlongRouteData(alongRouteInfos, tabPosition);
    }

    @Override
    public void filterAlongRouteBrand(Set<String> brandIds) {
        alongRouteDelegate.filterAlongRouteBrand(brandIds);
    }

    @Override
    public void showAllAlongRouteInfo() {
        alongRouteDelegate.showAllAlongRouteInfo();
    }

    @Override
    public void hideAllAlongRouteInfo(boolean isClearInfoData) {
        // true drops the along-route data as well as the markers; false only hides them so
        // showAllAlongRouteInfo can bring them back.
        if (isClearInfoData) {
            alongRouteDelegate.clearAllAlongRouteInfo();
        } else {
            alongRouteDelegate.hideAllAlongRouteInfo();
        }
    }

    @Override
    public void closeSelectedAlongRoute() {
        alongRouteDelegate.resetMarkerState();
    }

    /**
     * 重置所有覆盖物代理的标注选中状态
     */
    void resetMarkerState() {
        // Index loop over the shared list, so every delegate's selection is cleared in creation
        // order.
        for (int i = 0; i < allDelegateList.size(); i++) {
            allDelegateList.get(i).resetMarkerState();
        }
    }

    /**
     * 当点击某个限行路段的时候,会触发地图视角适应某个限行路段的操作
     */
    private void selectRestrictAreaMessage(IRestrictAreaMessage message) {
        if (message == null) {
            return;
        }
        // Only the first event id is used, and it must be a decimal integer because it is parsed
        // with Integer.valueOf.
        List<String> restrictEventIds = message.getEventIds();
        if (restrictEventIds != null && restrictEventIds.size() > 0) {
            Set<Integer> mSet = new HashSet<>();
            mSet.add(Integer.valueOf(restrictEventIds.get(0)));
            // A null bounds result leaves the camera where it is; otherwise pending best-view
            // messages are dropped so a delayed zoom cannot override this framing.
            LatLngBounds restrictBounds = mDidiMap.getLimitRegitionRect(mSet);
            if (restrictBounds != null) {
                //取消所有的animate动画然后进行箭头聚焦的动画
                bestViewHandler.removeCallbacksAndMessages(null);
                // The edge rectangle from the param holder gives the padding used when fitting the
                // restricted area's bounds.
                Rect rect = preNavParamHolder.getEgdeRect();
                CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(restrictBounds, rect.left, rect.right, rect.top, rect.bottom);
                mDidiMap.animateCamera(update);
            }
        } else {
            HWLog.i(TAG, "empty eventIds.");
        }
    }

    @Override
    public List<IToastMessage> getMessageIrrelevantRouteId() {
        // Looks up messages stored under the fixed route id "0" rather than under a real route id.
        return messageManager.getMessageListByRouteId("0");
    }

    /**
     * Returns the first position whose descriptor id equals the given id; null entries are
     * skipped, and -1 means no match, no routes or a null id.
     */
    int getIndexByRouteId(String selectRouteId) {
        if (originRoutes != null && selectRouteId != null) {
            for (int i = 0; i < originRoutes.size(); ++i) {
                NavigationPlanDescriptor descriptor = originRoutes.get(i);
                if (descriptor != null && selectRouteId.equals(descriptor.getRouteId())) {
                    return i;
                }
            }
            HWLog.i(TAG, "can't find route and routeId = " + selectRouteId);
        }
        return -1;
    }

    @Override
    public void setOnMapLongClickListener(DidiMap.OnMapLongClickListener longClickListener) {
        this.outMapLongClickListener = longClickListener;
        // Unlike the click listener, the long-click listener is set, replacing any earlier one on
        // the map; removeMapListeners sets it back to null.
        mDidiMap.setOnMapLongClickListener(internalMapLongClickListener);
    }

    @Override
    public void removePassWayPoint(final NavigationNodeDescriptor nodeDescriptor) {
        passWayDelegate.removePassWayPoint(nodeDescriptor);
    }

    @Override
    public void removePasswayAddingMarker() {
        preNavDrawer.removePasswayAddingMarker();
    }

    @Override
    public void changeStartEndPoint(LatLng startPoint, LatLng endPoint) {
        preNavDrawer.showEndMarker(endPoint);
        // With the default start no start marker is drawn; otherwise the marker is moved to the
        // new start, while the end marker is always redrawn.
        if (isDefaultStart()) {
            preNavDrawer.removeStartMarker();
        } else {
            preNavDrawer.showStartMarker(startPoint);
        }
    }

    @Override
    public void clearAll() {
        // Dropping pending camera messages keeps a delayed zoom from running on the cleared map,
        // and nulling the routes makes selectRoute and switchPreNavState no-ops until the next
        // result.
        HWLog.i(PreNavManagerImpl.TAG, "clearAll");
        //清除地图上多余的元素
        clearMapOverlay();
        //In case of extreme case
        bestViewHandler.removeCallbacksAndMessages(null);
        //移除Map的所有监听器
        removeMapListeners();
        //清空原始数据
        originRoutes = null;
        currentPlanRoute = null;
    }

    /**
     * 清除地图上所有的覆盖物元素: 标注,路线,限行等元素
     */
    @Override
    public void clearMapOverlay() {
        HWLog.i(TAG, "clearMap: ");
        // Clears the overlays but keeps originRoutes and currentPlanRoute, so routes can be
        // redrawn later without a new result.
        for (int i = 0; i < allDelegateList.size(); i++) {
            allDelegateList.get(i).clear();
        }
        preNavDrawer.removeAllMarkers();
        mDidiMap.hideRestrictArea();
        polylineDelegate.hideAllPolyline();
    }

    /**
     * Polyline, element and long-click listeners are reset to null, while the map click listener
     * is removed by reference because it was added with addOnMapClickListener.
     */
    private void removeMapListeners() {
        mDidiMap.setOnPolylineClickListener(null);
        mDidiMap.setMapElementClickListener(null);
        mDidiMap.setOnMapLongClickListener(null);
        mDidiMap.removeOnMapClickListener(internalMapClickListener);
    }

    /**
     * The restricted area is shown only when restriction avoidance is on and the current route's
     * restrict message has non-empty extend data; every other case hides it.
     */
    private void handleRestrictArea() {
        if (preNavParamHolder.isAvoidRestrict()) {
            byte[] restrictDatas = null;
            // The lookup is keyed on getCurrentRouteId, so it depends on currentPlanRoute being
            // set beforehand.
            IRestrictAreaMessage restrictAreaMessage = messageManager
                    .getMessageByRouteIdAndType(getCurrentRouteId(), IRestrictAreaMessage.class);
            if (restrictAreaMessage != null) {
                restrictDatas = restrictAreaMessage.getExtendData();
            }
            if (restrictDatas == null || restrictDatas.length == 0) {
                HWLog.i(TAG, "addAllPolyLine ==> hideRestrictArea for no extendData");
                mDidiMap.hideRestrictArea();
            } else {
                HWLog.i(TAG, "addAllPolyLine ==> showRestrictArea");
                mDidiMap.showRestrictArea(restrictDatas);
            }
        } else {
            mDidiMap.hideRestrictArea();
        }
    }

    /**
     * 接口函数,缩放地图等级使得当前存在的所有覆盖物都在可视范围内
     */
    @Override
    public void zoomToBestView(boolean isAnim) {
        // The single-argument form always frames the whole route with ALONG_ROUTE_NORMAL.
        zoomToBestView(isAnim, ALONG_ROUTE_NORMAL);
    }

    /**
     * style为ALONG_ROUTE_RECALL时只包含起点和沿途标注, 其余值展示全程路线及标注
     */
    public void zoomToBestView(boolean isAnim, int style) {
        //已有待执行的全程视角消息时忽略本次动画请求
        if (isAnim) {
            // Example: zoomToBestView(true) while a full-view move is pending does nothing, so the
            // pending full view and its polyline animation are not replaced.
            if (bestViewHandler.hasMessages(MSG_FULLVIEW_ANIMATE)) {
                return;
            }
        }
        // arg1 carries the style to zoomToBestViewInner, which leaves out the route and end
        // markers only for ALONG_ROUTE_RECALL.
        Message message = bestViewHandler.obtainMessage();
        message.arg1 = style;
        if (isAnim) {
            // A new animated request replaces only an earlier pending animated one; three calls
            // within 30 ms end in a single camera move.
            bestViewHandler.removeMessages(MSG_COMMON_ANIMATE);
            message.what = MSG_COMMON_ANIMATE;
        } else {
            //移除之前所有的延时操作,将这次操作延迟发出去防止每次操作导致频繁设置地图会视的情况出现
            bestViewHandler.removeCallbacksAndMessages(null);
            message.what = MSG_FULLVIEW_ANIMATE;
        }
        // The non-animated branch above clears every pending message, full-view ones included,
        // before this one is queued.
        bestViewHandler.sendMessageDelayed(message, 30);
    }

    /**
     * When the recommend click flag is set the method returns before removeAOI, so an AOI already
     * on the map stays drawn.
     */
    private void setAOIFenceInfo(String recommendInfo, boolean isRecommendClick) {
        //点击了绿波推荐时不绘制选路请求中自带的AOI
        if (isRecommendClick) {
            HWLog.i(TAG, "isRecommendGpClick and return");
            return;
        }
        // The labelled block lets each failed check jump past the drawing and the report with
        // break.
        the_multi_model:
        {
            // The old AOI is removed first, so missing or invalid fence info leaves no fence on
            // the map.
            preNavDrawer.removeAOI();
            ParkingRecommendInfo parkingRecommendInfo = ParkingRecommendInfo.get(recommendInfo);
            if (parkingRecommendInfo == null || parkingRecommendInfo.fence_list == null || parkingRecommendInfo.fence_list.size() <= 0) {
                HWLog.i(TAG, "get recommendFence failed");
                break the_multi_model;
            }
            // Only the first fence in the list is drawn, and only after its checkFieldsValid
            // passes.
            ParkingRecommendInfo.Fence parkingFenceInfo = parkingRecommendInfo.fence_list.get(0);
            if (parkingFenceInfo == null || !parkingFenceInfo.checkFieldsValid()) {
                HWLog.i(TAG, "get fence failed");
                break the_multi_model;
            }
            HWLog.i(TAG, "setAOIFenceInfo, fillColor =  " + parkingFenceInfo.fenceColor.fillColor + ", strokeColor = " + parkingFenceInfo.fenceColor.strokeColor + ", strokeWidth = " + parkingFenceInfo.fenceColor.strokeWidth);
            // The stroke width is converted with UtilsFunction.dip before drawing; the colors are
            // passed through unchanged.
            preNavDrawer.drawAOI(ParkingRecommendInfo.toLatLngList(parkingFenceInfo.polygon), UtilsFunction.dip(context, parkingFenceInfo.fenceColor.strokeWidth), parkingFenceInfo.fenceColor.strokeColor, parkingFenceInfo.fenceColor.fillColor);
            // The show event is reported only after a fence has actually been drawn.
            PreNavOmegaUtils.multiRoutesShowAoi(preNavParamHolder.getCurrentRefer(), preNavParamHolder.getEndPoiId(),
                    preNavParamHolder.getUserId(), preNavParamHolder.getProductId());
        }
    }

    /**
     * Returns the last point of the selected route, or null when no route is selected or it has no
     * points.
     */
    LatLng getRouteEndMarkerLatLng() {
        if (currentPlanRoute != null) {
            List<LatLng> latLngs = currentPlanRoute.getRoutePoints();
            if (latLngs != null && latLngs.size() > 0) {
                return latLngs.get(latLngs.size() - 1);
            }
        }
        return null;
    }

    @Override
    public void closeTrafficIcon(String eventId, boolean isFake) {
        // isFake picks the extend event icon or the traffic event icon, and an icon is closed only
        // when its id matches the one the delegate currently holds.
        if (isFake) {
            if (trafficEventDelegate.getCurrentExtendEventId().equals(eventId)) {
                trafficEventDelegate.closeExtendTrafficIcon();
            }
        } else {
            if (trafficEventDelegate.getCurrentTrafficEventId().equals(eventId)) {
                trafficEventDelegate.closeTrafficIcon();
            }
        }
    }

    /**
     * Registered by setOnMapOverlayClickListener and cleared in removeMapListeners.
     */
    private final DidiMap.OnPolylineClickListener internalPolylineClickListener = new DidiMap.OnPolylineClickListener() {
        @Override
        public void onPolylineClick(Polyline polyline, LatLng latLng) {
            preNavClickHandler.handlePolylineClick(polyline, latLng);
        }
    };

    /**
     * Icon taps pass false to the click handler, unlike selections from the message list, which
     * pass true.
     */
    private final OnMapElementClickListener internalMapElementClickListener = new OnMapElementClickListener() {

        @Override
        public void onPoiIconClick(String s) {

        }

        @Override
        public void onAnnoClick(final MapAnnotation mapAnnotation) {
            preNavClickHandler.handleAnnoClick(mapAnnotation);
        }

        @Override
        public void onTrafficIconClick(MapTrafficIcon icon) {
            preNavClickHandler.handleTrafficIconClick(icon, false);
        }

        @Override
        public void onExtendIconClick(MapExtendIcon extendIcon) {
            preNavClickHandler.handleExtendIconClick(extendIcon, false);
        }
    };

    /**
     * Kept as a field so the same instance can be removed later with removeOnMapClickListener.
     */
    private final DidiMap.OnMapClickListener internalMapClickListener = new DidiMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            preNavClickHandler.handleMapClick(latLng);
        }
    };

    /**
     * Long presses go to the click handler; the outside long-click listener is stored on this
     * manager for it.
     */
    private final DidiMap.OnMapLongClickListener internalMapLongClickListener = new DidiMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
            preNavClickHandler.handleMapLongClick(latLng);
        }
    };

    /**
     * 判断当前的局点信息是否为默认起终点
     */
    private boolean isDefaultStart() {
        return preNavParamHolder.isDefaultStart();
    }

    /**
     * 根据当前地图上的覆盖物计算视角并移动地图
     */
    private void zoomToBestViewInner(boolean isHighPriority, int style) {
        // The drawer's group padding is set to the card height at the bottom before any framing,
        // on both branches.
        preNavDrawer.updateGroupPadding(new Rect(0, 0, 0, preNavParamHolder.getNormalCardLayoutHeight()));
        //没有路线时, 若定位服务或定位权限不可用则移动到默认位置
        if (polylineList.size() > 0) {
            // Raw List because it mixes marker objects and polylines in one list.
            List requiredVisibleElementList = new ArrayList<>();
            List<LatLng> latLngList = null;
            // The start marker is included only when it exists and is visible, for every style.
            CollisionMarker startMarker = preNavDrawer.getStartMarker();
            if (startMarker != null && startMarker.isVisible()) {
                requiredVisibleElementList.add(startMarker);
            }
            // With ALONG_ROUTE_RECALL only the start marker and the along-route markers are fitted.
            // ALONG_ROUTE_NORMAL, like any other value, also includes the polylines, the end
            // markers and the pass-way markers.
            if (style != ALONG_ROUTE_RECALL) {
                requiredVisibleElementList.addAll(polylineList);
                CollisionMarker endMarker = preNavDrawer.getEndMarker();
                CollisionMarker dummyEndMarker = preNavDrawer.getDummyEndMarker();
                if (endMarker != null && endMarker.isVisible()) {
                    requiredVisibleElementList.add(endMarker);
                }
                if (dummyEndMarker != null) {
                    requiredVisibleElementList.add(dummyEndMarker);
                }
                List<CollisionMarker> passWayPoints = preNavDrawer.getPassWayPointMarkers();
                if (passWayPoints != null) {
                    requiredVisibleElementList.addAll(passWayPoints);
                }
                List<CollisionMarker> roundPassWayPoints = preNavDrawer.getPassWayPointRoundMarkers();
                if (roundPassWayPoints != null) {
                    requiredVisibleElementList.addAll(roundPassWayPoints);
                }
                // 默认起点时把自车位置也加入可视范围
                if (isDefaultStart()) {
                    // The car position goes in as a separate point list only with the default
                    // start, a non-recall style and a known location; otherwise null is passed.
                    Location locationCar = mDidiMap.getMyLocation();
                    if (null != locationCar) {
                        LatLng latLng = new LatLng(locationCar.getLatitude(), locationCar.getLongitude());
                        latLngList = new ArrayList<>();
                        latLngList.add(latLng);
                    }
                }
            }
            // Along-route markers are added for every style, so ALONG_ROUTE_RECALL frames only
            // these and the start marker.
            List<CollisionMarker> alongMarkerList = alongRouteDelegate.getAllNormalAndSelectedMarkers();
            if (alongMarkerList != null) {
                requiredVisibleElementList.addAll(alongMarkerList);
            }
            // The view bounds depend on priority: a COMMON message asks for the high-priority set
            // and a FULLVIEW message for the other.
            List<DidiMap.ViewBounds> viewBounds = preNavParamHolder.getViewBounds(isHighPriority);
            Rect egdeRect = preNavParamHolder.getEgdeRect();
            CameraPosition cameraPosition = mDidiMap.calculateCameraPosition(requiredVisibleElementList, latLngList,
                    viewBounds, egdeRect.left, egdeRect.top, egdeRect.right, egdeRect.bottom);
            if (cameraPosition != null) {
                // A null camera position leaves the camera unchanged, and the dummy end marker and
                // polylineNeedAnimate stay as they were.
                if (isHighPriority) {
                    mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    // finish and cancel run the same steps, so an interrupted full view still
                    // removes the dummy end marker, starts the polyline animation and clears
                    // polylineNeedAnimate.
                    mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition4FullView(cameraPosition), new DidiMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            preNavDrawer.removeDummyEndMarker();
                            polylineDelegate.animatePolyline();
                            polylineNeedAnimate = false;
                        }

                        @Override
                        public void onCancel() {
                            preNavDrawer.removeDummyEndMarker();
                            polylineDelegate.animatePolyline();
                            polylineNeedAnimate = false;
                        }
                    });
                }
            }
        } else {
            // With no routes, the camera moves only when location services or permission are
            // missing; with both available it is left alone.
            if (!checkLocationServiceEnabled(context) || !checkLocationPermission(context)) {
                mDidiMap.setMapPadding(0, 0, 0, preNavParamHolder.getNormalCardLayoutHeight());
                // A fixed coordinate at zoom 10, applied after the bottom padding is set to the
                // card height.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(40.067439, 116.274998), 10f);
                mDidiMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, and false for a null
     * context.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean checkLocationServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsStatus || networkStatus) {
            result = true;
        }
        return result;
    }

    /**
     * Both the coarse and the fine location permission must be granted; for example, coarse
     * granted and fine denied gives false.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean checkLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        List<String> requiredPermissions = new ArrayList<>();
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> requestPermissionList = Arrays.asList(permissions);
        // Every permission that is not granted is collected, and the result is true only when none
        // remain.
        for (String requestPermission : requestPermissionList) {
            int hasPermission = ContextCompat.checkSelfPermission(context, requestPermission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(requestPermission);
            }
        }
        return requiredPermissions.isEmpty();
    }

    /**
     * 将指定位置移动到地图中心
     *
     * @param latLng 经纬度信息
     */
    void moveMarkerToCenter(LatLng latLng) {
        // A null position is ignored silently, while an invalid one is logged and reported as a
        // bad case before returning.
        if (latLng == null) {
            return;
        }
        if (!UtilsFunction.isLatLngValid(latLng)) {
            HWLog.i(TAG, "moveMarkerToCenter invalid latlng = " + latLng);
            MapNavOmega.add("tech_hawaii_sdk_bad_case")
                    .add("case_type", 5)
                    .report();
            return;
        }
        // 打断正在进行的动画
        bestViewHandler.removeCallbacksAndMessages(null);

        // 临时使用边缘区域作为地图padding, 动画发出后恢复原padding
        Rect rectCurrent = mDidiMap.getMapPadding();
        // The edge rectangle replaces the map padding only while the camera animation is issued,
        // and bearing and tilt are reset to 0.
        Rect rect = preNavParamHolder.getEgdeRect();
        mDidiMap.setMapPadding(rect.left, rect.top, rect.right, rect.bottom);
        // 缩放等级小于15时放大到15, 否则保持当前等级
        if (mDidiMap.getCameraPosition().zoom < 15) {
            mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)), null);
        } else {
            mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, mDidiMap.getCameraPosition().zoom, 0, 0)), null);
        }
        // The earlier padding is restored right after the animation is issued, so later camera
        // moves use the old padding.
        mDidiMap.setMapPadding(rectCurrent.left, rectCurrent.top, rectCurrent.right, rectCurrent.bottom);
    }

    /**
     * Returns the empty string when no route is selected, which callers use as the lookup key in
     * that case.
     */
    String getCurrentRouteId() {
        return currentPlanRoute == null ? "" : currentPlanRoute.getRouteId();
    }
}
