/*
 * Holds one sink fixed at construction and forwards trackEvent calls to it unchanged.
 */
package com.garmetro.finance.ray.event;

import java.util.Map;

public class RayContext {
    final private IEventType mEvent;

    public RayContext(IEventType event) {
        mEvent = event;
    }

    public void trackEvent(String eventType, String eventId, Map params) {
        mEvent.trackEvent(eventType, eventId, params);
    }

}
