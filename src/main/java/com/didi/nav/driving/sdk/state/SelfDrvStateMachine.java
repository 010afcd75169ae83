/*
 * Maps a SelfDrivingModel's numeric status to one of nine page states and hands the model to that
 * state's page-specific entry method. The constructor builds all nine state objects once, and
 * every one shares the same INavigation, so later switches reuse those instances. switchState
 * picks the state for status 1 through 9, stores it as current and calls its matching method, such
 * as destConfirm or tripFinish.
 */
package com.didi.nav.driving.sdk.state;

import androidx.fragment.app.FragmentManager;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

/**
 * description：自驾状态机
 */
public class SelfDrvStateMachine {

    //当前状态
    private SelfDrivingState state;
    private INavigation navigation;

    //所有状态
    private SelfDrivingState poiDetail;
    private SelfDrivingState multiRoutesSel;
    private SelfDrivingState drvNav;
    private SelfDrivingState tripFinish;
    private SelfDrivingState destRec;
    private SelfDrivingState poiSearch;
    private SelfDrivingState poiTopNew;
    private SelfDrivingState mapTheme;
    private SelfDrivingState search;

    /**
     * All states are created eagerly here, so each later switch only selects and calls an existing
     * instance.
     */
    public SelfDrvStateMachine(FragmentManager fm, INavigation navview) {
        this.navigation = navview;
        poiDetail = new SelfDrvPoiDetailState(navview);
        multiRoutesSel = new SelfDrvRouteSelState(navview);
        drvNav = new SelfDrvNavState(navview);
        tripFinish = new SelfDrvTripFinishState(navview);
        destRec = new SelfDrvDestRecState(navview);
        poiSearch = new SelfDrvPoiSearchState(navview);
        poiTopNew = new SelfDrvPoiTopNewState(navview);
        mapTheme = new SelfDrvMapThemeState(navview);
        search = new SelfDrvSearchState(navview);
    }

    /**
     * The model must not be null, because its status is read at once; for example, status 4 makes
     * tripFinish current and asks it to open the trip-finish page.
     */
    public void switchState(SelfDrivingModel model) {
        final int status = model.status;
        switch (status){
            case 1:
                state = poiDetail;
                poiDetail.destConfirm(model);
                break;
            case 2:
                state = multiRoutesSel;
                multiRoutesSel.multiRouteSel(model);
                break;
            case 3:
                state = drvNav;
                drvNav.drivingNav(model);
                break;
            case 4:
                state = tripFinish;
                tripFinish.tripFinish(model);
                break;
            case 5:
                state = destRec;
                destRec.destRec(model);
                break;
            case 6:
                state = poiSearch;
                poiSearch.searchResult(model);
                break;
            case 7:
                state = poiTopNew;
                poiTopNew.toPoiTopNewPage(model);
                break;
            case 8:
                state = mapTheme;
                mapTheme.toMapThemePage(model);
                break;
            case 9:
                state = search;
                search.search(model);
                break;
            // Unknown statuses, such as 0 or 10, do nothing and keep the previously current state.
            default:
                break;
        }
    }

}
