/*
 * Receives WeChat SDK payment callbacks. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp copies the
 * response into a WXPayResult, passes it to the callback held by WXPayCallbackSingleton, then
 * closes the activity.
 */
package com.garmetro.charge.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.payment.thirdpay.channel.wx.WXPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;
    /**
     * Error code reported when the SDK delivers a null response.
     */
    private static final int PAY_ERROR_CODE = - 9999999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // With no registered callback the response is dropped. Exceptions thrown while
            // building or delivering the result are swallowed, and finish runs in every case.
            if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
                WXPayResult result = new WXPayResult();
                if (baseResp!= null) {
                    result.errCode = baseResp.errCode;
                    result.errStr = baseResp.errStr;
                    result.transaction= baseResp.transaction;
                    result.openId = baseResp.openId;
                } else {
                    result.errCode = PAY_ERROR_CODE;
                    result.errStr = "resp == null";
                }
                WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
            }
        } catch (Exception e) {
        }
        finish();

    }
}
