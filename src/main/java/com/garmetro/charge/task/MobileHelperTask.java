/*
 * Launcher task that initializes MobileHelper with the application context on the main scheduler,
 * so the OAID lookup starts, then logs the task's class name.
 */
package com.garmetro.charge.task;

import com.weldavel.biz_core.utils.L;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;
import com.garmetro.charge.help.MobileHelper;

public class MobileHelperTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    protected void call() {
        MobileHelper.getInstance().init(UIUtils.getApp());
        L.d("==launcher====",getClass().getSimpleName());
    }
}
