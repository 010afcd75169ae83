/*
 * Reads the first route or the error text out of a route search result, checking for null first so
 * callers get null or a fixed message instead of an exception.
 */
package com.didi.nav.sdk.common.utils;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class RouteFunction {
    /**
     * 从算路结果中获取第一条路线
     *
     * @param searchRouteResultWrapper 算路结果
     * @return 第一条路线，没有时返回null
     */
    public static NavigationPlanDescriptor getFirstRouteFromSearchRouteResultWrapper(SearchRouteResultWrapper searchRouteResultWrapper) {
        // A null wrapper, a null list and an empty list all return null; otherwise only the route
        // at index 0 is returned.
        if( searchRouteResultWrapper!=null && searchRouteResultWrapper.getRoutes()!=null &&searchRouteResultWrapper.getRoutes().size() > 0 ){
            return searchRouteResultWrapper.getRoutes().get(0);
        }
        return null;
    }

    /**
     * 从算路错误Wrapper中获取errMsg
     *
     * @param searchRouteResultWrapper 算路结果
     * @return String errMsg
     */
    public static String getErrMessageFromSearchRouteResultWrapper(SearchRouteResultWrapper searchRouteResultWrapper) {
        if( searchRouteResultWrapper!= null ){
            return searchRouteResultWrapper.getErrMessage();
        }
        // A null wrapper yields this literal message instead of null.
        return "searchRouteResultWrapper==null";
    }
}
