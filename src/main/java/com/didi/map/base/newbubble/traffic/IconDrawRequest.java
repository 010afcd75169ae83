/*
 * Pairs a route point with the shared icon state, so the drawer can pick the asset and its weak
 * variant.
 */
package com.didi.map.base.newbubble.traffic;

import com.didi.map.base.TrafficEventRoutePoint;

class IconDrawRequest {
    public final TrafficEventRoutePoint point;
    public final TrafficIconState state;

    public IconDrawRequest(TrafficEventRoutePoint point, TrafficIconState state) {
        this.point = point;
        this.state = state;
    }
}
