/*
 * Receives WeChat pay results. It creates the WeChat API with the app id held in
 * WXPayCallbackSingleton and passes each incoming intent to it, which calls back onReq or onResp.
 * onResp copies the response into a WXPayResult and hands it to the callback stored in the
 * singleton if one is set. Both handlers then close the activity.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description 微信支付结果接收 Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPay";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.fi(TAG, "WXPay onCreate");
        // As in the QQ entry activity, portrait is locked except on Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        api = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
        try {
            // Exceptions from handling the launch intent are printed, and the activity stays open.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.fi(TAG, "WXPay onNewIntent");
        // setIntent keeps getIntent in step with the latest delivery, which is handled with the
        // API built in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogHelper.fi(TAG, "WXPay onReq");
        // Requests from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogHelper.fi(TAG, "WXPay onOpenResponse");
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult results = new WXPayResult();
            if (baseResp != null) {
                results.errCode = baseResp.errCode;
                results.errStr = baseResp.errStr;
                // Besides the code and message, the transaction and openId of the response are
                // passed on.
                results.transaction = baseResp.transaction;
                results.openId = baseResp.openId;
            } else {
                // A null response gets the same -9999999 code that the QQ path uses, here with a
                // message naming the cause.
                results.errCode = -9999999;
                results.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onResult(results);
        }
        // The activity closes whether or not a callback was registered.
        finish();
    }
}
