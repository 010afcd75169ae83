package com.garmetro.charge.task;

import com.didi.onehybrid.FusionEngine;
import com.garmetro.charge.hybrid.FusionModule;
import com.garmetro.charge.net.GatewayRequest;
import com.garmetro.charge.share.ShareModule;
import com.garmetro.garvilix.hybrid.entrance.HybridInitializer;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import java.util.Collections;
import java.util.List;

/**
 * Sets up the hybrid WebView engine and exports the app's JS bridges to web pages:
 * DidiBridgeAdapter (FusionModule), XJCFGatewayRequest and ShareModule, after the base modules
 * of HybridInitializer.
 */
public class FusionTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        return Collections.singletonList(SystemUtilTask.class);
    }

    @Override
    protected void call() {
        FusionEngine.init(UIUtils.getApp());
        HybridInitializer.init();
        FusionEngine.export(FusionModule.EXPORT_NAME, FusionModule.class);
        FusionEngine.export(GatewayRequest.EXPORT_NAME, GatewayRequest.class);
        FusionEngine.export(ShareModule.EXPORT_NAME, ShareModule.class);
    }
}
