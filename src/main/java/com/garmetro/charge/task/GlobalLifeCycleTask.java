package com.garmetro.charge.task;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Starts watching the activities so that the app's foreground/background state
 * (AppStateMonitor) is known to the map, navigation and track upload.
 */
public class GlobalLifeCycleTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    protected void call() {
        // Needs only the Application and names no dependencies of its own, so watching can start
        // early in the launch.
        AppStateMonitor.getInstance().init(UIUtils.getApp());
    }
}
