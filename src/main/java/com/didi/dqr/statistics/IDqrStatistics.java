package com.didi.dqr.statistics;

import java.util.Map;

/** Where scan statistics events go. */
public interface IDqrStatistics {

    /**
     * One call per event, with data holding that event's named values of any type.
     */
    void trackEvent(String eventId, Map<String, Object> data);
}
