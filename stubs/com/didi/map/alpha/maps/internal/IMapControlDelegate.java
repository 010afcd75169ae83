/*
 * Stand-in for the map SDK's map control: the traffic events of the routes it shows.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.base.TrafficEventRoutePoint;

import java.util.List;

public interface IMapControlDelegate {
    void setTrafficEventData(byte[] data);

    List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();

    /** Hides the traffic events except road closures (or shows them all again). */
    void hideTrafficEventExcludeClosure(boolean hide);

    void clearTrafficEventData();
}
