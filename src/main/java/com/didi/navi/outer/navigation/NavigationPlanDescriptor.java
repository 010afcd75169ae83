package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route: its trip id, the engine's handle of the route's data (the message box reads
 * the route's messages from it) and its coming-traffic tag; the route id, its points, the way
 * points it passes, its length (m) and time (s) as the route server gave them, the kind of request
 * that made it, whether it is a personal recommendation (with its message) and its traffic events.
 */
public class NavigationPlanDescriptor {
    protected String planTripId;
    protected long pbHandle;
    protected FutureTrafficDescriptor futureTrafficData;
    protected String routeId;
    /**
     * The lists start empty, so a default-built descriptor returns empty lists rather than null.
     */
    protected List<LatLng> routePoints = new ArrayList<>();
    protected List<NavigationNodeDescriptor> wayPoints = new ArrayList<>();
    protected int distance;
    protected int time;
    protected int requestType;
    protected boolean routeTypePersonal;
    protected String routeRecommendMsg;
    protected byte[] trafficEvent;
    protected int[] routeTrafficIndex;
    /**
     * The array starts empty, so callers can iterate it without a null check.
     */
    protected LatLng[] trafficInsertPoint = new LatLng[0];
    protected List<String> routeSectionWithNameList = new ArrayList<>();
    protected LatLng tollPos;
    protected String routeTag;
    protected String avoidEventId;
    protected byte[] extendData;

    public NavigationPlanDescriptor() {
    }

    public NavigationPlanDescriptor(String routeId, String planTripId, List<LatLng> routePoints, int distance, int time) {
        this.routeId = routeId;
        this.planTripId = planTripId;
        // The points are copied so later changes to the caller's list don't reach the route. A
        // null list throws NullPointerException here.
        this.routePoints = new ArrayList<>(routePoints);
        this.distance = distance;
        this.time = time;
        // No traffic from the route server: the whole route is one section of unknown traffic.
        this.routeTrafficIndex = new int[]{0, Math.max(0, routePoints.size() - 1), 0};
    }

    public String getPlanTripId() {
        return planTripId;
    }

    public long getPBHandle() {
        return pbHandle;
    }

    public FutureTrafficDescriptor getFutureTrafficData() {
        return futureTrafficData;
    }

    public String getRouteId() {
        return routeId;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public List<NavigationNodeDescriptor> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isRouteTypePersonal() {
        return routeTypePersonal;
    }

    public String getRouteRecommendMsg() {
        return routeRecommendMsg;
    }

    public byte[] getTrafficEvent() {
        return trafficEvent;
    }

    /** The route's traffic sections: triples (first point index, last point index, status). */
    public int[] getRouteTrafficIndex() {
        // Each section takes three ints. The route constructor gives {0, 9, 0} for 10 points,
        // which is one unknown section over the whole route. The default constructor leaves this
        // null.
        return routeTrafficIndex;
    }

    /** The points that split traffic sections between two route points. */
    public LatLng[] getTrafficInsertPoint() {
        return trafficInsertPoint;
    }

    /** The road names of the route's sections, in order. */
    public List<String> getRouteSectionWithNameList() {
        return routeSectionWithNameList;
    }

    /** Where the route passes a toll station, or null. */
    public LatLng getTollPos() {
        return tollPos;
    }

    /** The route's label (e.g. fastest, fewer lights). */
    public String getRouteTag() {
        return routeTag;
    }

    /** The traffic event this route was planned to avoid, or null. */
    public String getAvoidEventId() {
        return avoidEventId;
    }

    /** The engine's record of the route's extended events (jams, risks). */
    public byte[] getExtendData() {
        return extendData;
    }

    /** The time to the destination in seconds. */
    public int getEtaTimeSecond() {
        // This returns the same value as getTime().
        return time;
    }
}
