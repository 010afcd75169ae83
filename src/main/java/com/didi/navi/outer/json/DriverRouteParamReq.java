package com.didi.navi.outer.json;

/** The driver's route request; an order point is a stop of an order the route passes. */
public class DriverRouteParamReq {

    public static class OrderPoint {
    }
}
