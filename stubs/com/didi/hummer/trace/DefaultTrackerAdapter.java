/*
 * Stand-in for the Hummer SDK's default page tracker: keeps the tracker app id and version.
 */
package com.didi.hummer.trace;

public class DefaultTrackerAdapter {

    private final String appId;
    private final String version;

    public DefaultTrackerAdapter(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }
}
