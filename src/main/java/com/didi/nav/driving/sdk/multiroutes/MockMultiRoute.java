/*
 * Pads a route list to three by repeating entries: one route a becomes a, a, a; two routes a, b
 * become a, b, b; other sizes stay unchanged. The list must accept add.
 */
package com.didi.nav.driving.sdk.multiroutes;

import java.util.List;

public class MockMultiRoute {

    public static void mockMultiRouteList(List<SelfDrivingRouteInfo> routeInfos) {
        int currentNum = routeInfos.size();
        if (currentNum == 1) {
            SelfDrivingRouteInfo temp = routeInfos.get(0);
            routeInfos.add(temp);
            routeInfos.add(temp);
        } else if (currentNum == 2) {
            routeInfos.add(routeInfos.get(1));
        }
    }

}
