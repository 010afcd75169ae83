/*
 * Collects key-value parameters for one event id through chained add calls and sends them in a
 * single OmegaSDK.trackEvent call on report.
 */
package com.didi.map.setting.sdk;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/** Builds one analytics event of the settings pages and reports it to Omega. */
public final class MapSettingOmega {
    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    private MapSettingOmega(String eventId) {
        this.eventId = eventId;
    }

    public static MapSettingOmega add(String eventId) {
        return new MapSettingOmega(eventId);
    }

    public MapSettingOmega add(String key, Object value) {
        // A repeated key keeps the last value.
        params.put(key, value);
        return this;
    }

    public void report() {
        // report can be called more than once; each call sends the same id with the map as it
        // stands then.
        OmegaSDK.trackEvent(eventId, params);
    }
}
