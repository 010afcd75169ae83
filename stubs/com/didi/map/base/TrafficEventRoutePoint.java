/*
 * Stand-in for the map SDK's traffic event on a route: the event, its route, where it lies on the
 * route (point index and offset) and how it is shown, as the engine reports them.
 */
package com.didi.map.base;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public class TrafficEventRoutePoint {
    public long eventId;
    public long mRouteId;
    public int mSubId;
    public int mType;
    public boolean isFake;
    public LatLng pos;
    public int coorIdx;
    public float shapeOffset;
    public int accessType;
    public int distributeType;
    public int minShowLevel;
    public int vPriority;
    public java.util.ArrayList<String> bubbleText = new java.util.ArrayList<>();
    public String thumbnail_url;
    public String vThumbnailUrl;
    /** The event's picture or video addresses, the one shown first, and the media kind (2 picture, 3 video). */
    public java.util.ArrayList<String> urlList = new java.util.ArrayList<>();
    public int urlIndex;
    public int toastMediaType;

    /** Orders events along the route: by point index, then by offset from that point. */
    public static int compare(TrafficEventRoutePoint a, TrafficEventRoutePoint b) {
        if (a.coorIdx != b.coorIdx) {
            return Integer.compare(a.coorIdx, b.coorIdx);
        }
        return Float.compare(a.shapeOffset, b.shapeOffset);
    }

    /** Whether the tapped icon's event is one the map holds for the given route. */
    public static boolean isTrafficIconOnTheRoute(DidiMap map, MapTrafficIcon icon, String routeId) {
        if (map == null || icon == null || routeId == null) {
            return false;
        }
        List<TrafficEventRoutePoint> points = ((DidiMapExt) map).getTrafficEventRoutePointInfo();
        for (TrafficEventRoutePoint point : points) {
            if (point.eventId == icon.getId() && String.valueOf(point.mRouteId).equals(routeId)) {
                return true;
            }
        }
        return false;
    }
}
