package com.garmetro.charge.task;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Collections;
import java.util.List;

/**
 * Sets up the request-signing library used by the network layer.
 */
public class SecurityUtilTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.IO;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        return Collections.singletonList(WSGTask.class);
    }

    @Override
    protected void call() {
        SecurityWrapper.init(UIUtils.getApp());
    }
}
