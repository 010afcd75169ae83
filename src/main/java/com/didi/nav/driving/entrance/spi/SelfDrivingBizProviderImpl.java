/*
 * Registered as the SDK's biz provider. Each of its three calls, init, entering a product and
 * leaving, is handed with its arguments to the SelfDrivingBizInitHelper singleton.
 */
package com.didi.nav.driving.entrance.spi;

import android.app.Application;
import android.content.Context;

import com.didi.nav.driving.entrance.SelfDrivingBizInitHelper;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBizProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(SelfDrivingBizProvider.class)
public class SelfDrivingBizProviderImpl implements SelfDrivingBizProvider {

    private static final String TAG = "SelfDrivingBaseProviderImpl";

    @Override
    public void bizInit(Context context) {
        // 把 biz 初始化动作的调用锁到此处
        SelfDrivingBizInitHelper.getInstance().init(context);
    }

    @Override
    public void bizIn(Application self, int productId) {
        // 把进入 biz 的控制逻辑锁到此处
        SelfDrivingBizInitHelper.getInstance().bizIn(self,productId);
    }

    @Override
    public void bizOut(Context context, int stop) {
        // 把退出 biz 的控制逻辑锁到此处
        SelfDrivingBizInitHelper.getInstance().bizOut(context,stop);
    }
}
