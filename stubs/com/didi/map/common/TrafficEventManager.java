/*
 * Stand-in for the map SDK's traffic event layer: the map shows the events the user just reported
 * before the server has them; the map stand-in draws no event layer, so a report is taken and not
 * kept.
 */
package com.didi.map.common;

import com.didi.map.outer.model.LatLng;

public final class TrafficEventManager {
    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    private TrafficEventManager() {
    }

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    public void reportTrafficEvent(int eventType, String reportId, LatLng position) {
    }
}
