/*
 * Builds Omega analytics events through a chain of calls. add(eventType) returns a builder, the
 * add calls collect attributes into one map, and report() sends them with the network type
 * attached. A later value for the same key replaces an earlier one.
 */
package com.didi.nav.sdk.common.utils;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega埋点的辅助类
 */
public class MapNavOmega {

    private MapNavOmega() {
    }

    public static OmgEventAdder add(String eventType) {
        return new OmgEventAdder(eventType);
    }

    public static class OmgEventAdder {
        private final Map<String, Object> params = new HashMap<>();
        private final String mEventType;

        private OmgEventAdder(String eventType) {
            this.mEventType = eventType;
        }

        public OmgEventAdder add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public OmgEventAdder add(Map<String, Object> params) {
            // Merges into the existing attributes, with the given map's values winning on shared
            // keys.
            this.params.putAll(params);
            return this;
        }

        public Map<String, Object> getParams() {
            // Returns the builder's own map, so changes made through it show up in the next
            // report().
            return params;
        }

        public void report() {
            Event event = new Event(mEventType);
            event.putNetType();
            event.putAllAttrs(params);
            OmegaSDK.trackEvent(event);
        }
    }

}
