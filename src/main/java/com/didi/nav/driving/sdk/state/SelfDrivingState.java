/*
 * One method per page transition, each taking a SelfDrivingModel. SelfDrivingStateImp gives them
 * empty bodies, and subclasses such as SelfDrvNavState override one method to open their page.
 */
package com.didi.nav.driving.sdk.state;

import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public interface SelfDrivingState {

    /**
     * poi搜索
     */
    void search(SelfDrivingModel model);

    /**
     * 目的地确认
     */
    void destConfirm(SelfDrivingModel model);


    /**
     * 地图主题页，POI搜索结果页
     */
    void searchResult(SelfDrivingModel model);


    /**
     * 路线选择
     */
    void multiRouteSel(SelfDrivingModel model);


    /**
     * 导航
     */
    void drivingNav(SelfDrivingModel model);


    /**
     * 到达目的地
     */
    void tripFinish(SelfDrivingModel model);

    /**
     * SelfDrvDestRecState overrides this to open DestRecFragment.
     */
    void destRec(SelfDrivingModel model);

    /**
     * 到达地图主题页
     */
    void toMapThemePage(SelfDrivingModel model);

    /**
     * SelfDrvPoiTopNewState overrides this to open PoiTopNewFragment.
     */
    void toPoiTopNewPage(SelfDrivingModel model);

}
