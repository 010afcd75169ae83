package com.garmetro.charge.task;

import com.didi.sdk.security.SecurityUtil;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Collections;
import java.util.List;

/**
 * Sets up the security SDK's device ids (install id, device id) that requests and reports carry.
 */
public class SecurityUtilTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.IO;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        // Waits for WSGTask so the collector is set up before the ids are made. The IO thread
        // keeps this work off the main thread.
        return Collections.singletonList(WSGTask.class);
    }

    @Override
    protected void call() {
        SecurityUtil.init(UIUtils.getApp());
    }
}
