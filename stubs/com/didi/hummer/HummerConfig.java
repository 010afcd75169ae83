/*
 * Stand-in for the Hummer SDK's per-namespace settings: namespace, JS log sink, tracker and the
 * JS exception callback, kept as given.
 */
package com.didi.hummer;

import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.hummer.trace.DefaultTrackerAdapter;

public class HummerConfig {

    private String namespace;
    private JSLogger.Logger jsLogger;
    private DefaultTrackerAdapter trackerAdapter;
    private ExceptionCallback exceptionCallback;

    public String getNamespace() {
        return namespace;
    }

    public JSLogger.Logger getJsLogger() {
        return jsLogger;
    }

    public DefaultTrackerAdapter getTrackerAdapter() {
        return trackerAdapter;
    }

    public ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public static class Builder {

        private final HummerConfig config = new HummerConfig();

        public Builder setNamespace(String namespace) {
            config.namespace = namespace;
            return this;
        }

        public Builder setJSLogger(JSLogger.Logger logger) {
            config.jsLogger = logger;
            return this;
        }

        public Builder setTrackerAdapter(DefaultTrackerAdapter adapter) {
            config.trackerAdapter = adapter;
            return this;
        }

        public Builder setExceptionCallback(ExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        public HummerConfig builder() {
            return config;
        }
    }
}
