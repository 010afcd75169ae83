package com.garmetro.charge.task;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Sets up the device-info collector (WsgSecInfo) that analytics, pay and the app's headers read.
 */
public class WSGTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    protected void call() {
        // Both are set up here, and OmegaTask, PaySDKTask and SecurityUtilTask wait for this task.
        WsgSecInfo.init(UIUtils.getApp());
        SecurityWrapper.init(UIUtils.getApp());
    }
}
