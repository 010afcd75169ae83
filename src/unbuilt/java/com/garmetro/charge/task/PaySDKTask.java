package com.garmetro.charge.task;

import com.didi.didipay.pay.DidipayAPI;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Arrays;
import java.util.List;

/**
 * Sets up the in-house pay SDK after analytics and device info, which it reports through.
 */
public class PaySDKTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        return Arrays.asList(OmegaTask.class, WSGTask.class);
    }

    @Override
    protected void call() {
        DidipayAPI.init(UIUtils.getApp());
    }
}
