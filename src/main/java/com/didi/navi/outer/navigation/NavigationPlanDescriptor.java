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
    protected List<LatLng> routePoints = new ArrayList<>();
    protected List<NavigationNodeDescriptor> wayPoints = new ArrayList<>();
    protected int distance;
    protected int time;
    protected int requestType;
    protected boolean routeTypePersonal;
    protected String routeRecommendMsg;
    protected byte[] trafficEvent;

    public NavigationPlanDescriptor() {
    }

    public NavigationPlanDescriptor(String routeId, String planTripId, List<LatLng> routePoints, int distance, int time) {
        this.routeId = routeId;
        this.planTripId = planTripId;
        this.routePoints = new ArrayList<>(routePoints);
        this.distance = distance;
        this.time = time;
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
}
