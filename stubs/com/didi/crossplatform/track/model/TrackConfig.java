/*
 * Stand-in for the cross-platform tracking SDK's config: which engine and app a report is about.
 */
package com.didi.crossplatform.track.model;

public class TrackConfig {
    public String sdkType;
    public String appId;
    public String appVersion;
    public String sdkVersion;
    public String appName;
    public String moduleVersion;
    public String moduleName;
    public String pageUrl;
}
