/*
 * Defines how a caller asks a planner for routes between two points, with an optional list of
 * order points. Results arrive only through callbacks: getRoute reports a single plan descriptor,
 * and getRoutes reports a wrapped search result.
 */
package com.didi.nav.sdk.common.navigation;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.List;

public interface IDiDiRoutePlanner {
    interface GetSingleRouteCallback {
        void onSuccess(NavigationPlanDescriptor descriptor, String routeSearchResultRsp);

        void onFail(String errStr);

        void onRetryFail();
    }

    interface GetRoutesCallback {
        void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper);

        void onFail(String errStr);

        void onRetryFail();
    }

    void getRoute(NaviPoi from, NaviPoi to, List<DriverRouteParamReq.OrderPoint> pointList, GetSingleRouteCallback getSingleRouteCallback);

    void getRoutes(NaviPoi from, NaviPoi to, List<DriverRouteParamReq.OrderPoint> pointList, GetRoutesCallback getRoutesCallback);


}
