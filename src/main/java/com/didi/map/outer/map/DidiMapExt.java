package com.didi.map.outer.map;

import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.base.TrafficEventRoutePoint;

import java.util.List;
import java.util.Set;

/**
 * The map's traffic-event data of the routes it shows, its locator (the car's mark) and the height
 * of the top area kept clear of map content.
 */
public interface DidiMapExt {
    List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();

    List<ExtendRouteEventPoint> getExtendRouteEventPoints();

    void setTrafficEventData(byte[] data, Set<Long> routeIds);

    /** The listeners of taps on map elements (bubbles, icons). */
    List<com.didi.map.core.element.OnMapElementClickListener> getOnMapElementClickListenerList();

    com.didi.map.outer.model.Locator getLocator();

    void setClipArea(int height);
}
