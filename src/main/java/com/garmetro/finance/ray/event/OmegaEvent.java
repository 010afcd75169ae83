/*
 * Passes the event id and params to OmegaSDK and ignores the first argument; the success log
 * follows the call without checking any result.
 */
package com.garmetro.finance.ray.event;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.Map;

/**
 * omega
 */
public class OmegaEvent implements IEventType {

    @Override
    public void trackEvent(String appId, String eventId, Map params) {
        FinLogger.debug("Ray_Omega ", "start trackEvent " + eventId );
        OmegaSDK.trackEvent(eventId, params);
        FinLogger.debug("Ray_Omega ", "trackEvent Success" );
    }
}
