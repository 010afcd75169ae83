package com.valrelin.adapter.psnger.tracker;

import java.util.Map;

/**
 * Events are either sent in one step with trackEvent or built with createEvent and then sent with
 * track.
 */
public interface IPayTracker {

    /**
     * Tracks an event to server.
     *
     * @param eventName The event name.(event id)
     * @param data The data need to track.
     */
    void trackEvent(String eventName, Map<String, Object> data);

    /**
     * Creates an error event.
     *
     * @param category The category of the error.
     * @param name The name of the error.
     * @param info The error info.
     * @return The <code>ErrorEvent</code> object created.
     */
    ErrorEvent createErrorEvent(String category, String name, String info);

    /**
     * Creates an event object waits to track.
     *
     * @param eventId The event id.
     * @return The event (<code>Event</code>) created.
     */
    Event createEvent(String eventId);
}
