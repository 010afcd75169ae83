/*
 * Receives results coming back from the WeChat SDK and turns them into a WXPayResult for the
 * callback stored in WXPayCallbackSingleton. onCreate and onNewIntent hand the launching intent to
 * an IWXAPI built with the singleton's app id, which calls back onReq or onResp on this activity.
 * onResp either parses the mini-program reply's JSON extra message or copies the base response
 * fields, reports once to the callback if one is set, and then always closes the activity.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The app id must already be stored in the singleton, which WXPayImpl.registerApp does,
        // before this activity starts; onNewIntent reuses the api built here.
        api = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent first makes getIntent() below return the new intent rather
        // than the one the activity was created with.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult results = new WXPayResult();
            if (baseResp != null) {
                if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extMsg = launchMiniProgramResp.extMsg;
                    boolean sign_ok = false;
                    String openId = null;
                    try {
                        // A null extMsg becomes an empty string, which the JSONObject constructor
                        // rejects, so sign_ok stays false and openId stays null. getString also
                        // throws on a missing key, so a matching source with no openId still
                        // yields success with a null openId.
                        JSONObject json = new JSONObject(extMsg == null ? "" : extMsg);
                        String source = json.getString("source");
                        sign_ok = "DiDiPayAuth".equals(source);
                        openId = json.getString("openId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A matching source value overrides whatever errCode the SDK reported with 0;
                    // otherwise the SDK's own code and message pass through.
                    if (sign_ok) {
                        results.errCode = 0;
                        results.errStr = "";
                    } else {
                        results.errCode = baseResp.errCode;
                        results.errStr = baseResp.errStr;
                    }
                    results.openId = openId;
                } else {
                    results.errCode = baseResp.errCode;
                    results.errStr = baseResp.errStr;
                    results.transaction = baseResp.transaction;
                    results.openId = baseResp.openId;
                }
            } else {
                results.errCode = -9999999;
                results.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onResult(results);
        }
        // Runs whether or not a callback was registered, so the activity never stays open after a
        // response.
        finish();
    }
}
