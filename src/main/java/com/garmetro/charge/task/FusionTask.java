package com.garmetro.charge.task;

import com.garmetro.charge.hybrid.FusionExports;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Collections;
import java.util.List;

/**
 * Sets up the hybrid WebView engine and exports the app's JS bridges to web pages
 * (FusionExports), once device info is there.
 */
public class FusionTask extends LaunchTask {

    /**
     * The hybrid WebView engine is set up here, and Android requires WebView to be used from the
     * main thread.
     */
    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        // Waits for SystemUtilTask so the device info is set up before the bridges are exported to
        // pages.
        return Collections.singletonList(SystemUtilTask.class);
    }

    @Override
    protected void call() {
        FusionExports.register(UIUtils.getApp());
    }
}
