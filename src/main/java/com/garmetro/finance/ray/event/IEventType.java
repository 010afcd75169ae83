/*
 * Common sink contract; RayContext forwards every tracked event through it.
 */
package com.garmetro.finance.ray.event;

import java.util.Map;

public interface IEventType {
    void trackEvent(String appId, String eventId, Map params);
}
