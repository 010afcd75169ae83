package com.garmetro.charge.task;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Registers the app with the WeChat SDK so that WeChat pay and share can call back.
 */
public class WeChatTask extends LaunchTask {

    /**
     * The same id is used both to create the API and to register the app.
     */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public Schedulers runOn() {
        return Schedulers.IO;
    }

    @Override
    protected void call() {
        // The last argument asks the SDK to check the WeChat app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(UIUtils.getApp(), WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }
}
