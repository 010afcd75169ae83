package com.didi.thanos.weex;

/**
 * What page tracking reads from a Thanos page.
 */
public interface IOmegaThanosPage {
    String getModuleVersion();

    String getModuleId();

    String getModuleUrl();

    String getThanosVersion();

    void unregisterBroadcastReceiver();
}
