/*
 * Small builder for OmegaSDK events: add(eventType) starts an event, chained add(key, value) calls
 * collect parameters in a HashMap, and report() passes the name and the map to
 * OmegaSDK.trackEvent. Adding a key a second time overwrites its earlier value.
 */
package com.didi.map.sdk.assistant.business;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class VAOmega {

    private VAOmega() {
        //do nothing
    }

    public static OmgEventAdder add(String event_type) {
        return new OmgEventAdder(event_type);
    }

    public static class OmgEventAdder {
        private final String mEventType;
        private final Map<String, Object> mParams = new HashMap<>();

        private OmgEventAdder(String desEventType) {
            mEventType = desEventType;
        }

        public OmgEventAdder add(String key, Object value) {
            mParams.put(key, value);
            return this;
        }

        public void report() {
            OmegaSDK.trackEvent(mEventType, mParams);
        }
    }
}
