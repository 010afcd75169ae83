/*
 * Receives the QQ pay result delivered back to the app. On creation or a new intent it builds the
 * QQ open API with the app id stored in QQPayCallbackSingleton and passes the intent to it, which
 * reports back through onOpenResponse. That method turns the response into a QQPayResult, hands it
 * to the callback registered in the singleton if one is set, and then closes the activity.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * @Description QQ 支付结果接收 Activity
 */
public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    private static final String TAG = "QQPay";

    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.fi(TAG, "QQPay onCreate");
        // Portrait is locked on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        api = OpenApiFactory.getInstance(this, QQPayCallbackSingleton.getInstance().getAppId());
        try {
            // When the factory gives no API, the intent cannot be handled, so the activity closes
            // at once.
            if (api != null) {
                api.handleIntent(getIntent(), this);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogHelper.fi(TAG, "QQPay onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the next line handles this delivery
        // rather than the one the activity was created with.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        LogHelper.fi(TAG, "QQPay onOpenResponse");
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult results = new QQPayResult();
            if (resp != null) {
                results.errCode = resp.retCode;
                results.errStr = resp.retMsg;
            } else {
                // A missing response is reported with the same -9999999 code that QQPayImpl uses
                // for its own failures, with an empty message.
                results.errCode = -9999999;
                results.errStr = "";
            }
            QQPayCallbackSingleton.getInstance().getCallback().onResult(results);
        }
        // The activity closes whether or not a callback was registered.
        try {
            finish();
        } catch (Exception e) {
        }
    }

}
