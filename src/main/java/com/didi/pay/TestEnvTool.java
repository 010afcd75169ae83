/*
 * Registers, as an IEnvTool service provider, a tool named 聚合收银台 that opens
 * CashierTestConfigActivity.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;

import com.didi.pay.activity.CashierTestConfigActivity;
import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IEnvTool.class)
public class TestEnvTool extends IEnvTool {
    @Override
    public void openTool(Context context) {
        Intent intent = new Intent(context, CashierTestConfigActivity.class);
        // NEW_TASK is required when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        return "聚合收银台";
    }
}
