/*
 * Stand-in for the IM SDK's business event tracing (Omega): an event with its values, written to
 * the log when reported (no analytics service here).
 */
package com.didi.beatles.im.omega;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IMTraceUtil {

    private IMTraceUtil() {
    }

    public static BusinessEvent addBusinessEvent(String event) {
        return new BusinessEvent(event);
    }

    public static final class BusinessEvent {

        private final String event;
        private final Map<String, Object> values = new LinkedHashMap<>();

        private BusinessEvent(String event) {
            this.event = event;
        }

        public BusinessEvent add(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public void report() {
            Log.i("IMTraceUtil", event + " " + values);
        }
    }
}
