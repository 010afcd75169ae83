/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import com.didi.map.base.TrafficEventRoutePoint;

/** A traffic event on the route; its point is joined once the map's event data arrives. */
public interface ITrafficEventMessage extends IToastMessage {
    TrafficEventRoutePoint getTrafficEventRoutePoint();
}
