package com.garmetro.charge.task;

import com.didi.sdk.payment.view.browser.WebViewListenerHolder;
import com.didi.universal.pay.sdk.util.RavenUtil;
import com.garmetro.charge.pay.PayUserParams;
import com.garmetro.charge.pay.PayWebViewListener;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Arrays;
import java.util.List;

/**
 * Sets up the universal pay SDK's event reporting (Raven) with the user's fields, after
 * device info; hands the signed-in user and city to the pay modules and opens the older pay
 * pages' web pages in the pay web page.
 */
public class PaySDKTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        // Pay reporting reads the device facts and the collector's info, so both tasks must finish
        // first.
        return Arrays.asList(SystemUtilTask.class, WSGTask.class);
    }

    @Override
    protected void call() {
        // Raven is set up before the user fields are handed over. All three steps run on the main
        // thread.
        RavenUtil.init(UIUtils.getApp());
        PayUserParams.update(UIUtils.getApp());
        WebViewListenerHolder.setListener(new PayWebViewListener());
    }
}
