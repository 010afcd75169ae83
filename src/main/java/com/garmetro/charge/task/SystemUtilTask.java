package com.garmetro.charge.task;

import com.didi.sdk.util.SystemUtil;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Reads the device and app facts (version, channel, screen) that the SDKs ask SystemUtil for.
 * The other tasks depend on it.
 */
public class SystemUtilTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    protected void call() {
        // Has no dependencies. FusionTask, OmegaTask and PaySDKTask wait for it, so it must never
        // come to depend on them.
        SystemUtil.init(UIUtils.getApp());
    }
}
