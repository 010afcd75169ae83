package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A location bound to the route: the point on the route, the index of the route point before it,
 * the offset in metres from that point, the route's direction there and whether the bind held.
 */
public class NavigationAttachResult {
    public LatLng attached;
    public int prePointIndex;
    public float shapeOffset;
    public float direction;
    public boolean isValidAttach;
}
