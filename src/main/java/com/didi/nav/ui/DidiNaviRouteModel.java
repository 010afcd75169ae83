/*
 * Adapts the navi model contract onto a route planner: a single-route request from start to end
 * goes to the planner given at construction, and the request is logged.
 */
package com.didi.nav.ui;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.utils.MR2Log;

public class DidiNaviRouteModel implements DidiNaviContract.IDidiNaviModel {

    private static final String TAG = "DidiNaviRouteModel";
    private IDiDiRoutePlanner navigation;

    public DidiNaviRouteModel(IDiDiRoutePlanner navigation) {
        this.navigation = navigation;
    }

    @Override
    public void getRoute(NaviPoi startPoi, NaviPoi endPoi, IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        String log = "getRoute start :" + startPoi + "end:" + endPoi;
        // The third argument is always null here, and the route reaches the caller only through
        // callback, since this method returns nothing.
        navigation.getRoute(startPoi, endPoi, null, callback);
        MR2Log.i(TAG, log);
    }
}
