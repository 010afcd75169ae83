package com.didi.navi.outer.json;

import com.didi.map.outer.model.LatLng;

/** The driver's route request; an order point is a stop of an order the route passes. */
public class DriverRouteParamReq {

    public static class OrderPoint {
        /** Where the stop is. */
        public LatLng point;
    }
}
