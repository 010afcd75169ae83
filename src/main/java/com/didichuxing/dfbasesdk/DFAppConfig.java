package com.didichuxing.dfbasesdk;

/**
 * Holds the host's app config for the face SDKs.
 */
public class DFAppConfig {

    private static final DFAppConfig INSTANCE = new DFAppConfig();
    private IAppConfig appConfig;

    public static DFAppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Null until the host calls setAppConfig; callers have to handle that.
     */
    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
