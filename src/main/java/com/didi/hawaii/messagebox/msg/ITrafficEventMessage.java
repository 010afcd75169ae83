package com.didi.hawaii.messagebox.msg;

import com.didi.map.base.TrafficEventRoutePoint;

/** A traffic event on the route; its point is joined once the map's event data arrives. */
public interface ITrafficEventMessage extends IToastMessage {
    TrafficEventRoutePoint getTrafficEventRoutePoint();
}
