/*
 * Stand-in for the map SDK's extended route event (an event beside the route): ids, kind,
 * position and the event's protobuf bytes, as the engine reports them.
 */
package com.didi.map.base;

import com.didi.map.outer.model.LatLng;

public class ExtendRouteEventPoint {
    public long id;
    public String eventId;
    public int itemType;
    public LatLng pos;
    public byte[] data;
}
