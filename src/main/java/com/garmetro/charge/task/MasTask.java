package com.garmetro.charge.task;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Starts the quality SDK (crash and network reports) when the Apollo toggle "mas_sdk_switch"
 * allows it. InitialLauncher runs it when Apollo's toggles load or change; it starts once.
 */
public class MasTask extends LaunchTask {

    private static volatile boolean sInitialized;

    @Override
    public Schedulers runOn() {
        return Schedulers.IO;
    }

    @Override
    public void call() {
        // Checked on every run. While the toggle refuses, nothing is marked, so a later run after
        // the toggle changes can still start the SDK.
        if (!Apollo.getToggle("mas_sdk_switch").allow()) {
            return;
        }
        // The flag is set under the class lock before init, so two runs racing on IO threads start
        // the SDK once. A failing init is not tried again.
        synchronized (MasTask.class) {
            if (sInitialized) {
                return;
            }
            sInitialized = true;
        }
        MASSDK.init(UIUtils.getApp());
    }
}
