package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A location bound to the route: the point on the route, the index of the route point before it,
 * the offset in metres from that point, the route's direction there, whether the bind held and the
 * route's id.
 */
public class NavigationAttachResult {
    public String routeId;
    public LatLng attached;
    public int prePointIndex;
    /**
     * The offset is in metres past the point at prePointIndex, so the bound point can lie between
     * two route points.
     */
    public float shapeOffset;
    public float direction;
    /**
     * Check this flag before using attached or the offsets.
     */
    public boolean isValidAttach;
}
