/*
 * Receives the QQ wallet payment result intent, hands it to the QQ open API, and in onOpenResponse
 * forwards the result to ThirdPayReceiver and to the callbacks registered on DIDIPay before
 * finishing. The app id comes from DIDIPay when one is registered, otherwise from the class
 * constant.
 */
package com.didi.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.ThirdPayReceiver;
import com.didi.sdk.log.Logger;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    /**
     * Used only when DIDIPay holds no QQ app id.
     */
    private static final String sQQPayAppId = "YOUR_QQ_APP_ID";

    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String appId = DIDIPay.getInstance().getQQAppID();
        api = OpenApiFactory.getInstance(this, TextUtils.isEmpty(appId) ? sQQPayAppId : appId);
        try {
            // An exception here is printed and swallowed; the activity then stays open, since only
            // onOpenResponse calls finish.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one; the api object created
        // in onCreate is reused.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse rsp) {
        // ThirdPayReceiver gets every response, including null and non-pay types, before any
        // filtering.
        com.didi.payment.thirdpay.openapi.ThirdPayReceiver.onQQPayResp(rsp);
        // Only PayResponse results reach the DIDIPay callbacks.
        if (rsp != null && rsp instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) rsp;
            String result = " apiName:" + payResponse.apiName + " serialnumber:" + payResponse.serialNumber + " isSucess:" + payResponse.isSuccess() + " retCode:" + payResponse.retCode + " retMsg:" + payResponse.retMsg;
            Logger.d("Plugin" + result);
            // The callback is read from the singleton at response time, so whatever was registered
            // last receives the result.
            if (DIDIPay.getInstance().getPayCallback() != null) {
                if (payResponse.isSuccess()) {
                    DIDIPay.getInstance().getPayCallback().onSuccess();
                } else {
                    DIDIPay.getInstance().getPayCallback().onFail(payResponse.retCode, payResponse.retMsg);
                }
            }
            if (DIDIPay.getInstance().getQQPayCompleteListener() != null) {
                DIDIPay.getInstance().getQQPayCompleteListener().onComplete(rsp);
            }
        }
        // Finishes for every response, whether or not it was a pay result.
        finish();
    }
}
