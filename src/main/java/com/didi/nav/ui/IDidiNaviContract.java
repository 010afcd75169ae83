/*
 * Describes one navigation session through getters: its type, driver, voice support, planned route
 * and pass-through points, start and end points, source, referral and open-way values, and parking
 * details. A single close callback receives success, finish and arrival data.
 */
package com.didi.nav.ui;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public interface IDidiNaviContract {

    /**
     * Codes 0 to 3 form one navigation type set: a light pair and a full pair, each with a fast
     * variant.
     */
    int NAVITYPE_LIGHT_EXPLORE = 0;                    // 探索轻导航
    int NAVITYPE_LIGHT_FAST = 1;                                    // 极速轻导航
    int NAVITYPE_FULL_NORMAL = 2;                                   // 全览导航
    int NAVITYPE_FULL_FAST = 3;                                     // 极速全览导航


    int getNaviType();

    DidiNaviDriverInfo getDriverInfo();

    boolean isSupportVoiceAssistant();

    boolean isSupportVoicePack();

    NavigationPlanDescriptor getRoute();

    List<NavigationNodeDescriptor> getPassWayPoints();

    NaviPoi getStartNaviPoi();

    NaviPoi getEndNaviPoi();

    String getEndNaviPoiSrcTag();

    int getFrom();

    int getRefer();

    int getLightRefer();

    String getOpenWay();

    RpcPoiBaseInfo getEndsFatherRpcPoi();

    boolean getShouldSwitchToParking();

    boolean getIsManualStartPoint();

    String getTripIdFromPark();

    String getRecommendInfo();

    void onCloseClickCallback(boolean bIsSuc, boolean isNaviFinished, NavArrivedEventBackInfo navArrivedEventBackInfo);
}
