package com.didi.hawaii.mapsdkv2.adapter.traffic;

/** The traffic event icons of the navigation's routes. */
public class TrafficEventIconDelegate {

    /** Where the car is bound on the route: the route, the point index and the offset past it. */
    public static class RouteAttachPoint {
        /**
         * All three start at 0, and nothing here checks them against a route.
         */
        public long routeId;
        public int index;
        public double shapeOffset;
    }
}
