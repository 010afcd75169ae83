/*
 * Route requests need both the planner, set in onMapReady, and the param, set in
 * onActivityCreated. Both callbacks call requestRoutesWhenReady, so the first request goes out as
 * soon as both are present, whichever arrives last. Each answer replaces routes, resets the
 * selection to the first route, updates the cards and redraws through preNavManager if it is set.
 * Swapping or searching a point changes param in place and asks again, with requestSeq discarding
 * stale answers. Starting navigation builds the navigation params from param and the selected
 * route and hands them to the view.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.hawaii.messagebox.prenav.PreNavManager;
import com.didi.hawaii.messagebox.prenav.PreNavParam;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.sdk.common.navigation.DiDiNavigationV2;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.address.search.result.ISearchCallback;
import com.sdk.poibase.model.search.SearchResult;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.params.RequestSugAddressHelper;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

/**
 * The route selection page's presenter: asks the route planner (the route server) for the routes
 * between the page's start and end, hands up to three of them to the view as cards and to the
 * pre-navigation manager, which draws them on the map (the selected one on top), switches the
 * selection on a card or line tap, swaps start and end, and starts full or light navigation on the
 * selected route.
 */
public class SelfDrvRoutesSelPresenter implements RouteSelContract.Presenter {
    private static final String TAG = "SelfDrvRoutesSelPresenter";
    static final String KEY_PARAM = "route_select_params";
    /**
     * Only the first three routes the planner returns are kept.
     */
    private static final int MAX_ROUTES = 3;

    private final Context context;
    private final RouteSelContract.View view;
    private RouteSelectParam param;
    private DidiMap didiMap;
    private IDiDiRoutePlanner planner;
    /**
     * A position in this list is the card index (SelfDrivingRouteInfo.index) and the value held in
     * selected.
     */
    private final List<NavigationPlanDescriptor> routes = new ArrayList<>();
    /** The page's pre-navigation map (routes, pass-way points, along-route places, traffic). */
    private PreNavManager preNavManager;
    /**
     * Index into routes; reset to 0 on every answer.
     */
    private int selected;
    private boolean requested;
    /** Counts the route requests; only the answer to the latest one is shown. */
    private int requestSeq;

    public SelfDrvRoutesSelPresenter(Context context, RouteSelContract.View view) {
        // The application context is kept, so the presenter never holds the activity.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    @Override
    public void onActivityCreated(RouteSelectParam selectParam) {
        param = selectParam;
        // With no param, the error state is shown and no route request can ever start, since
        // requestRoutesWhenReady needs param.
        if (param == null) {
            view.showErrorState(context.getString(R.string.selfdriving_route_sel_error));
            return;
        }
        showPoints();
        requestRoutesWhenReady();
    }

    @Override
    public void onMapReady(DidiMap map) {
        didiMap = map;
        // The planner is made from the map, with null for the other two arguments.
        planner = new DiDiNavigationV2(context, map, null, null).getPlanner();
        requestRoutesWhenReady();
    }

    private void showPoints() {
        // An unnamed start shows the my-location label; an unnamed end shows an empty field.
        view.setStartSearchText(name(param.startNaviPoi, context.getString(R.string.selfdriving_route_sel_my_location)));
        view.setEndSearchText(name(param.endNaviPoi, ""));
    }

    private static String name(NaviPoi poi, String fallback) {
        return poi != null && !TextUtils.isEmpty(poi.name) ? poi.name : fallback;
    }

    private void requestRoutesWhenReady() {
        if (planner == null || param == null) {
            return;
        }
        requested = true;
        // Example: a swap sends request 2 while request 1 is in flight. When 1 answers, seq 1 does
        // not equal requestSeq 2, so that answer is ignored and only 2's routes are shown.
        final int seq = ++requestSeq;
        // Called before the request so that a start without a point is first replaced by the
        // current location.
        refreshMyLocation();
        view.showLoadingView();
        planner.getRoutes(param.startNaviPoi, param.endNaviPoi, null, new IDiDiRoutePlanner.GetRoutesCallback() {
            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                if (seq == requestSeq) {
                    onRoutes(result.getRoutes(), result.getErrMessage());
                }
            }

            @Override
            public void onFail(String errStr) {
                if (seq == requestSeq) {
                    onRoutes(null, errStr);
                }
            }

            @Override
            public void onRetryFail() {
                if (seq == requestSeq) {
                    onRoutes(null, null);
                }
            }
        });
    }

    private void onRoutes(List<NavigationPlanDescriptor> found, String err) {
        requested = false;
        // If the view is detached the answer is dropped and the previous routes stay as they were.
        if (view.isDetached()) {
            return;
        }
        view.hideLoadingView();
        routes.clear();
        if (found != null) {
            // subList is only a view of the planner's list, so its elements are copied into
            // routes.
            routes.addAll(found.subList(0, Math.min(MAX_ROUTES, found.size())));
        }
        MR2Log.i(TAG, "routes " + routes.size() + " err=" + err);
        if (routes.isEmpty()) {
            view.hideCardView();
            // A null or empty error, as from onRetryFail, falls back to the default error text.
            view.showErrorState(TextUtils.isEmpty(err) ? context.getString(R.string.selfdriving_route_sel_error) : err);
            return;
        }
        selected = 0;
        view.showCardView();
        view.updateRoutes(routeInfos());
        view.updateTopTips(routes.get(selected));
        drawRoutes();
    }

    private List<SelfDrivingRouteInfo> routeInfos() {
        List<SelfDrivingRouteInfo> infos = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            NavigationPlanDescriptor route = routes.get(i);
            SelfDrivingRouteInfo info = new SelfDrivingRouteInfo();
            info.routeID = route.getRouteId();
            info.index = i;
            info.selected = i == selected;
            // The first card gets the recommended label; the others are numbered by position,
            // starting at 2.
            info.title = i == 0 ? "推荐" : "方案" + (i + 1);
            info.time = timeText(route.getTime());
            info.distance = distanceText(route.getDistance());
            infos.add(info);
        }
        return infos;
    }

    /** Minutes, as hours and minutes from an hour on; at least one minute. */
    static String timeText(int seconds) {
        // Rounds up to whole minutes. For example, 61 s gives 120/60 = 2 minutes, 0 s gives 0
        // raised to 1 minute, and 3599 s gives 60 minutes, shown as 1 hour with no minutes part.
        int minutes = Math.max(1, (seconds + 59) / 60);
        return minutes < 60 ? minutes + "分钟" : (minutes / 60) + "小时" + (minutes % 60 == 0 ? "" : (minutes % 60) + "分钟");
    }

    static String distanceText(int meters) {
        // Below 1000 m the whole meters are shown, e.g. 999. From 1000 m it is kilometers with one
        // decimal, e.g. 1540 gives 1.5. Locale.US keeps the decimal point a dot.
        return meters < 1000 ? meters + "米" : String.format(Locale.US, "%.1f公里", meters / 1000f);
    }

    /** The page's pre-navigation manager, made by the page on its map; a line tap on the map selects that route's card. */
    void setPreNavManager(PreNavManager manager) {
        preNavManager = manager;
        // From here on, line taps on the map reach OverlayClickListener.
        manager.setOnMapOverlayClickListener(new OverlayClickListener());
    }

    RouteSelectParam getParam() {
        return param;
    }

    private void drawRoutes() {
        if (preNavManager == null || routes.isEmpty()) {
            return;
        }
        PreNavParam preNavParam = new PreNavParam();
        // The routes are copied so that a later routes.clear() does not change what the manager
        // holds. The selected route is then raised on the map.
        preNavParam.searchRouteResultWrapper = new SearchRouteResultWrapper(new ArrayList<>(routes), "");
        preNavManager.setRouteResult(preNavParam);
        preNavManager.selectRoute(routes.get(selected).getRouteId());
    }

    private final class OverlayClickListener implements PreNavManager.OnMapOverlayClickListener {
        @Override
        public void onPolylineClick(Polyline polyline, LatLng latLng) {
            for (int i = 0; i < routes.size(); i++) {
                // The polyline's id is compared as a string with each route id. On a match,
                // polyLineCk does the card and map update.
                if (String.valueOf(polyline.getRouteId()).equals(routes.get(i).getRouteId())) {
                    polyLineCk(i, routes.get(i).getRouteId());
                }
            }
        }

        @Override
        public void onTrafficIconClick(ITrafficEventMessage message) {
        }

        @Override
        public void onExtendIconClick(ITrafficJamMessage message) {
        }

        @Override
        public void onClickAccidentBubble(ITrafficEventMessage message) {
        }

        @Override
        public void onClickBlockBubble(IAliveJamPicTrafficMessage message) {
        }

        @Override
        public void onAnnoClick(MapAnnotation annotation) {
        }

        @Override
        public void onPoiIconClick(String poiid) {
        }

        @Override
        public void onClickPassWayPoint(NavigationNodeDescriptor passWayPoint) {
        }

        @Override
        public void onClickAlongRouteIcon(AlongRouteInfo alongRouteInfo) {
        }

        @Override
        public void onClickTrafficIcon(MapTrafficIcon trafficIcon) {
        }
    }

    @Override
    public void polyLineCk(int selectId, String routeId) {
        // An index out of range, or the route already selected, is ignored, so tapping the
        // selected line does nothing.
        if (selectId < 0 || selectId >= routes.size() || selectId == selected) {
            return;
        }
        selected = selectId;
        List<SelfDrivingRouteInfo> infos = routeInfos();
        view.updateRoutes(infos);
        view.onPolylineClick(infos);
        view.updateTopTips(routes.get(selected));
        view.showTipsViewBySelectRoute(routes.get(selected));
        if (preNavManager != null) {
            // The map selection uses the routeId given by the caller, not the one looked up from
            // routes.
            preNavManager.selectRoute(routeId);
        }
    }

    /** The route the cards and the map show as chosen, or null before any answer. */
    NavigationPlanDescriptor getSelectedRoute() {
        // Before any answer, selected is 0 and routes is empty, so this returns null.
        return selected < routes.size() ? routes.get(selected) : null;
    }

    @Override
    public void startFullNav() {
        // Full navigation passes 3 or 2 and light navigation 1 or 0, chosen by the stored
        // last-navigation-fast preference.
        startNav(DidiNaviPref.getInstance(context).getLastNaviIsFast() ? 3 : 2);
    }

    @Override
    public void startLightNav() {
        startNav(DidiNaviPref.getInstance(context).getLastNaviIsFast() ? 1 : 0);
    }

    private void startNav(int naviType) {
        NavigationPlanDescriptor route = getSelectedRoute();
        if (route == null || param == null) {
            return;
        }
        DidiNaviParams params = new DidiNaviParams();
        params.referPage = "route_select";
        params.refer = param.refer;
        params.naviType = naviType;
        params.cityId = param.currentCityId;
        // A missing start is replaced by the current location.
        params.startNaviPoi = param.startNaviPoi != null ? param.startNaviPoi : EntranceNaviAbility.buildStartNaviPoi(context);
        params.endNaviPoi = param.endNaviPoi;
        params.endsFatherRpcPoi = param.endsFatherRpcPoi;
        params.endNaviPoiSrcTag = param.endNaviPoiSrcTag;
        params.openWay = param.openWay;
        // as the navigation links do: the signed-in driver, without a dispatch
        params.driverInfo = EntranceNaviAbility.buildNaviDriverInfo("", "");
        params.route = route;
        view.startNavi(params);
    }

    @Override
    public void multiExchange() {
        if (param == null) {
            return;
        }
        // Swaps start and end. A null start becomes the current location as the new end, so the
        // end is never left null by a swap.
        NaviPoi start = param.startNaviPoi;
        param.startNaviPoi = param.endNaviPoi;
        param.endNaviPoi = start != null ? start : EntranceNaviAbility.buildStartNaviPoi(context);
        showPoints();
        requestRoutesWhenReady();
    }

    @Override
    public void searchStart(Fragment currentFragment) {
        searchPoint(currentFragment, true);
    }

    @Override
    public void searchEnd(Fragment currentFragment) {
        searchPoint(currentFragment, false);
    }

    /** Opens the address search for the start or the end; the place picked replaces it and the routes are asked again. */
    private void searchPoint(Fragment fragment, final boolean start) {
        if (param == null) {
            return;
        }
        NaviPoi current = start ? param.startNaviPoi : param.endNaviPoi;
        // Prefills the search with the current name, passes the located city's id and name, type 1
        // for start or 2 for end, and the current point when there is one.
        new RequestSugAddressHelper().startAddressPage(fragment, name(current, ""),
                String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()),
                SelfDrivingProvider.getBaseProvider().getCityName(), "", "route_select",
                EntranceNaviAbility.REQUEST_CODE_ADDRESS, start ? 1 : 2, "route_select", start ? "start" : "end",
                current != null ? current.point : null, new ISearchCallback() {
                    @Override
                    public void onSearchFinished(SearchResult searchResult) {
                        // A null result, address or base info changes nothing and sends no new
                        // request.
                        RpcPoiBaseInfo info = searchResult != null && searchResult.address != null
                                ? searchResult.address.getCurrentPoiBaseInfo() : null;
                        if (info == null) {
                            return;
                        }
                        NaviPoi poi = new NaviPoi();
                        poi.point = new LatLng(info.lat, info.lng);
                        poi.name = info.displayname;
                        poi.address = info.address;
                        poi.uid = info.poi_id;
                        if (start) {
                            param.startNaviPoi = poi;
                            // refer records which point the user changed; startNav passes it on.
                            param.refer = RouteSelContract.REFER_CHANGE_START;
                        } else {
                            param.endNaviPoi = poi;
                            param.refer = RouteSelContract.REFER_CHANGE_END;
                        }
                        showPoints();
                        requestRoutesWhenReady();
                    }

                    @Override
                    public void onSearchCreateView() {
                    }

                    @Override
                    public void onSearchDestroyView() {
                    }
                }, true);
    }

    @Override
    public void refreshMyLocation() {
        // Only fills the start when it or its point is missing, so a searched or swapped start is
        // kept.
        if (param != null && (param.startNaviPoi == null || param.startNaviPoi.point == null)) {
            param.startNaviPoi = EntranceNaviAbility.buildStartNaviPoi(context);
        }
    }

    @Override
    public String getPlateNum() {
        return SelfDrivingProvider.getBaseProvider().getPlateNumber();
    }

    @Override
    public String getMinPlateNum(String plateList) {
        if (TextUtils.isEmpty(plateList)) {
            return "";
        }
        // Returns the first plate before a comma, trimmed; for example "A, B" gives "A". An empty
        // or null list gives "".
        String[] plates = plateList.split(",");
        return plates[0].trim();
    }

    /** Hands the car manager's changes (plate, restriction switch) on to the view. */
    private final Observer carInfoObserver = (observable, arg) -> {
        // Only car-info messages are passed on, and only while the view is attached.
        if (arg instanceof CarDataCenter.CarInfoMessage && !SelfDrvRoutesSelPresenter.this.view.isDetached()) {
            SelfDrvRoutesSelPresenter.this.view.updateRestrictSwitch((CarDataCenter.CarInfoMessage) arg);
        }
    };

    @Override
    public void addCarInfoObserver() {
        CarDataCenter.getInstance().addObserver(carInfoObserver);
    }

    @Override
    public void deleteCarInfoObserver() {
        CarDataCenter.getInstance().deleteObserver(carInfoObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the param, including swapped or searched points, under KEY_PARAM together with the
        // status value.
        outState.putParcelable(KEY_PARAM, param);
        outState.putInt("status", 2);
    }

    @Override
    public void onDestroyView() {
        if (preNavManager != null) {
            // Clears everything the manager drew. The routes list is kept, so onShow can draw it
            // again.
            preNavManager.clearAll();
        }
    }

    @Override
    public void onShow() {
        // Draws the kept routes again; does nothing without a manager or routes.
        drawRoutes();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void registerDidilocation() {
        // Only fills a missing start from the current location.
        refreshMyLocation();
    }

    @Override
    public void initBestViewParams(ViewGroup bottomContainer) {
    }

    @Override
    public void handleShowAndResume(String sName) {
        MR2Log.i(TAG, "handleShowAndResume " + sName);
    }
}
