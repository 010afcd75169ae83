/*
 * Stand-in for the navigation engine's arrival report: how the arrival was decided, on which
 * route, the destination, the point matched on the route and the raw GPS point at that moment.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class NavArrivedEventBackInfo {
    private final int callBackType;
    private final long routeId;
    private final LatLng destPoint;
    private final LatLng matchedPoint;
    private final LatLng originalPoint;

    public NavArrivedEventBackInfo(int callBackType, long routeId, LatLng destPoint, LatLng matchedPoint, LatLng originalPoint) {
        this.callBackType = callBackType;
        this.routeId = routeId;
        this.destPoint = destPoint;
        this.matchedPoint = matchedPoint;
        this.originalPoint = originalPoint;
    }

    public int getCallBackType() {
        return callBackType;
    }

    public long getRouteId() {
        return routeId;
    }

    public LatLng getDestPoint() {
        return destPoint;
    }

    public LatLng getMatchedPoint() {
        return matchedPoint;
    }

    public LatLng getOriginalPoint() {
        return originalPoint;
    }
}
