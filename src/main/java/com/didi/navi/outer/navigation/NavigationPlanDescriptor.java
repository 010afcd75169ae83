package com.didi.navi.outer.navigation;

/**
 * A planned route: its trip id, the engine's handle of the route's data (the message box reads
 * the route's messages from it) and its coming-traffic tag.
 */
public class NavigationPlanDescriptor {
    protected String planTripId;
    protected long pbHandle;
    protected FutureTrafficDescriptor futureTrafficData;

    public String getPlanTripId() {
        return planTripId;
    }

    public long getPBHandle() {
        return pbHandle;
    }

    public FutureTrafficDescriptor getFutureTrafficData() {
        return futureTrafficData;
    }
}
