/*
 * Stand-in for the map SDK's traffic event layer: keeps the events the user just reported (kind,
 * report id, place) so the map can show them before the server has them; the map stand-in draws
 * none.
 */
package com.didi.map.common;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TrafficEventManager {
    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    /** One reported event. */
    public static final class ReportedEvent {
        public final int eventType;
        public final String reportId;
        public final LatLng position;

        ReportedEvent(int eventType, String reportId, LatLng position) {
            this.eventType = eventType;
            this.reportId = reportId;
            this.position = position;
        }
    }

    private final List<ReportedEvent> reported = new ArrayList<>();

    private TrafficEventManager() {
    }

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reportTrafficEvent(int eventType, String reportId, LatLng position) {
        reported.add(new ReportedEvent(eventType, reportId, position));
    }
}
