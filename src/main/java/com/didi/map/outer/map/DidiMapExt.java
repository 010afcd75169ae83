package com.didi.map.outer.map;

import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.base.TrafficEventRoutePoint;

import java.util.List;
import java.util.Set;

/**
 * The map's traffic-event data of the routes it shows, its locator (the car's mark), the height
 * of the top area kept clear of map content and the route traffic drawer.
 */
public interface DidiMapExt {
    /**
     * The traffic events of the shown routes, as route points.
     */
    List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();

    List<ExtendRouteEventPoint> getExtendRouteEventPoints();

    /**
     * Hands the engine traffic-event data for the routes whose ids are given.
     */
    void setTrafficEventData(byte[] data, Set<Long> routeIds);

    /** The listeners of taps on map elements (bubbles, icons). */
    List<com.didi.map.core.element.OnMapElementClickListener> getOnMapElementClickListenerList();

    com.didi.map.outer.model.Locator getLocator();

    /**
     * Height of the top area kept clear of map content.
     */
    void setClipArea(int height);

    /** Whether the route traffic icons are drawn. */
    void switchTrafficDrawer(boolean on);

    /** Whether the route avoids the traffic events it was asked to avoid. */
    boolean isAvoidTrafficSuccess();

    /** The engine's record of the extended events (jams, risks) of the main route. */
    void setExtendEventData(byte[] data);

    /** Told when the map's zoom changes. */
    void addScaleChangeListener(com.didi.map.core.base.OnMapScaleChangedListener listener);
}
