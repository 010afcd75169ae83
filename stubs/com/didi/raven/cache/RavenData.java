/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.cache has no first-commit source): written from the app's callers.
 */
package com.didi.raven.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One guard: its id, config and the attributes sent with each of its records.
 */
public class RavenData {

    private final String mRavenId;
    private final Map<String, Object> mConfig = new ConcurrentHashMap<>();
    private final Map<String, Object> mAttrs = new ConcurrentHashMap<>();

    public RavenData(String ravenId) {
        mRavenId = ravenId;
    }

    public String getRavenId() {
        return mRavenId;
    }

    public Map<String, Object> getConfig() {
        return mConfig;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
