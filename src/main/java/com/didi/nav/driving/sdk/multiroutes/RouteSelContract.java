/*
 * Declares the route-selection screen's view–presenter contract, plus integer codes that record
 * where the screen was opened from. The codes 0 through 14 are the values stored in
 * RouteSelectParam.refer, which the presenter receives through onActivityCreated. The presenter
 * side takes search, navigation-start, map and lifecycle-named calls. The view side renders
 * top-bar text, tips, the SelfDrivingRouteInfo list and loading or error states. Route taps come
 * back through polyLineCk as an index plus a route ID.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.nav.driving.sdk.BasePresenter;
import com.didi.nav.driving.sdk.BaseView;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

/**
 * The REFER_ codes travel through a Parcel as plain ints and are compared as ints afterwards, so
 * each value must stay unique.
 */
public interface RouteSelContract {
    //RouteSelectFragment - > 主页(首次进入)
    int REFER_MAINPAGE          = 0;
    //POI详情页 - > 路线页
    int REFER_POI_DETAIL        = 1;
    //起点页面 - > 路线页
    int REFER_CHANGE_START      = 2;
    //终点页-> 路线页
    int REFER_CHANGE_END        = 3;
    //路线页(全程组件 - 按照时间最近原则)
    int REFER_FULL_NAVI_BACK    = 4;
    //路线页(首页最近目的地 - 浏览回退)
    int REFER_EXPLORE_BACK      = 5;
    //路线页-切换-Tab
    int REFER_SWITCH_TAB        = 6;
    //路线页（小桔 加油）
    int REFER_WELTETOR_GAS        = 7;
    //路线页（推荐入口）
    int REFER_ENTRANCE_REC      = 8;
    //路线页（推荐点入口）
    int REFER_REC_ROUTE         = 9;
    //路线页（推荐起终点引导页采集报告）
    int REFER_SUG_ROUTE         = 10;
    //路线页（小桔 充电）
    int REFER_WELTETOR_CHARGE     = 11;
    //路线页_底部组件
    int REFER_APP_BOTTOM_WIDGET = 12;
    //路线页_顶部组件
    int REFER_APP_MAIN_WIDGET   = 13;
    //路线页_地图主题
    int REFER_APP_MAP_THEME     = 14;

    interface View extends BaseView<Presenter> {

        //display in TopBar
        void setStartSearchText(String source);

        void setEndSearchText(String destination);

        void updateTopTips(NavigationPlanDescriptor routeSearchResult);

        /**
         * Receives the rows that SelfDrivingRouteInfoAdapter renders; the size of this list, one
         * to three, picks the card layout.
         */
        void updateRoutes(List<SelfDrivingRouteInfo> routes);

        void updateRestrictSwitch(CarDataCenter.CarInfoMessage carMessage);

        void startNavi(DidiNaviParams params);

        void showErrorState(String errtip);

        void showCardView();

        void hideCardView();

        boolean isVisable();

        boolean isDetached();

        MapView getMapView();

        void onPolylineClick(List<SelfDrivingRouteInfo> selfRoutes);

        void setAllowShowLogo(boolean allow);

        void addTestView(ViewGroup viewGroup, int fromRight, int fromBottom, List<DidiMap.ViewBounds> leftBottomView, int viewWidth, int viewHeight);

        void hideLoadingView();

        void showLoadingView();

        void showTipsViewBySelectRoute(NavigationPlanDescriptor routeSearchResult);

        void onShowPost();

        void reportVoteViewShow();
        void reportVoteViewHide();
        void reportVoteViewLayoutHeightChanged(int height);
    }

    /**
     * onActivityCreated hands the presenter the RouteSelectParam for the screen, and onMapReady
     * hands it the map it draws on.
     */
    interface Presenter extends BasePresenter {

        void searchStart(Fragment currentFragment);

        void searchEnd(Fragment currentFragment);

        void startLightNav();

        void startFullNav();

        void onMapReady(DidiMap didiMap);

        void onActivityCreated(RouteSelectParam selectParam);

        void deleteCarInfoObserver();

        void onDestroyView();

        void multiExchange();

        void refreshMyLocation();

        void addCarInfoObserver();

        void onHide();

        void onShow();

        String getPlateNum();

        /**
         * get car plate nums
         */
        String getMinPlateNum(String plateList);

        /**
         * Takes the same index-and-route-ID pair that the adapter's ItemClickListener delivers on
         * a tap.
         */
        void polyLineCk(int selectId, String routeId);

        void onStop();

        void onUserLeaveHint();

        void onSaveInstanceState(Bundle outState);

        void registerDidilocation();

        void initBestViewParams(ViewGroup bottomContainer);

        void handleShowAndResume(String sName);
    }
}
