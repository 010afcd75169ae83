package com.didi.payment.base.tracker;

import java.util.Map;

/**
 * Events are either sent in one step with trackEvent or built with createEvent /
 * createErrorEvent and then sent with track.
 */
public interface IPayTracker {

    /**
     * Sends at once; no event object is returned for adding attributes.
     */
    void trackEvent(String eventId, Map<String, Object> payload);

    ErrorEvent createErrorEvent(String eventId, String type, String msg);

    Event createEvent(String eventId);
}
