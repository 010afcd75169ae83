/*
 * Stand-in for the Mait bundle SDK (package com.didi.mait.sdk.bean has no first-commit source): written from the app's callers.
 */
package com.didi.mait.sdk.bean;

import java.util.List;

/**
 * An installed app (bundle) version and its modules.
 */
public class AppInfo {

    public String appId;
    public String appDir;
    public String version;
    public List<ModuleInfo> moduleInfos;

    public AppInfo(String appId, String appDir, String version) {
        this.appId = appId;
        this.appDir = appDir;
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{appId='" + appId + "', version='" + version + "', moduleInfos=" + moduleInfos + '}';
    }
}
