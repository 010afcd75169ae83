/*
 * A main-thread launch step that starts the analytics SDK with the application context and then
 * calls PrivacyUtils.onLaunch, in that order.
 */
package com.garmetro.charge.task;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.launch.PrivacyUtils;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Arrays;
import java.util.List;

/**
 * Starts analytics (Omega) once device info is there, and gives it the user's consent state.
 */
public class OmegaTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        // Names SystemUtilTask and WSGTask as prerequisites; PaySDKTask lists the same two.
        return Arrays.asList(SystemUtilTask.class, WSGTask.class);
    }

    @Override
    protected void call() {
        OmegaSDK.init(UIUtils.getApp());
        PrivacyUtils.onLaunch();
    }
}
