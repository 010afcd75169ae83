/*
 * Collects attributes for one analytics event and sends it through the Omega SDK. add(eventType)
 * starts a builder whose chained add calls fill a HashMap, where a repeated key keeps its last
 * value. report() builds the Event with the network type plus every collected attribute and tracks
 * it. The map is never cleared, so reporting twice resends the same attributes.
 */
package com.didi.hawaii.messagebox.common;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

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

        public OmgEventAdder add(Map<String, Object> map) {
            params.putAll(map);
            return this;
        }

        /**
         * Returns the live map itself, so changes made through it reach the next report().
         */
        public Map<String, Object> getParams() {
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
