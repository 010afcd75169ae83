/*
 * Holds the process-wide payment callback and app id through SingletonHolder and connects the
 * callback to WXEntryDispatcher. setCallback stores the callback and registers a
 * DiDiWxEventHandler whose onResp builds a WXPayResult the same way WXEntryActivity.onResp does,
 * then finishes the activity it was given. WXEntryActivity reads getAppId when it creates its
 * IWXAPI, and both that activity and WXPayImpl read getCallback to report results.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayCallbackSingleton {

    /**
     * Read when a response arrives, not when the handler is registered, so a later setCallback or
     * removeCallback changes who receives results still in flight.
     */
    private IWXPayCallback mCallback;

    private String mAppId;

    private WXPayCallbackSingleton() {
    }

    public static WXPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(WXPayCallbackSingleton.class);
    }

    public static void release() {
        // Drops the instance from SingletonHolder; the handler already registered with
        // WXEntryDispatcher is left as it is.
        SingletonHolder.remove(WXPayCallbackSingleton.class);
    }

    public void setCallback(IWXPayCallback callback) {
        this.mCallback = callback;
        // A new handler is registered on every call, including setCallback(null), so responses
        // still finish the activity even when no callback is set.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq baseReq, Activity activity) {

            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                if (mCallback != null) {
                    WXPayResult results = new WXPayResult();
                    if (baseResp != null) {
                        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                            String extMsg = launchMiniProgramResp.extMsg;
                            boolean sign_ok = false;
                            String openId = null;
                            try {
                                // Same parsing rules as WXEntryActivity: a null or malformed
                                // extMsg, or a missing source key, leaves sign_ok false and the
                                // SDK's errCode is used.
                                JSONObject json = new JSONObject(extMsg == null ? "" : extMsg);
                                String source = json.getString("source");
                                sign_ok = "DiDiPayAuth".equals(source);
                                openId = json.getString("openId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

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
                    mCallback.onResult(results);
                }
                // The activity may be null here, so it is only finished when one was passed.
                if (activity != null) {
                    activity.finish();
                }
            }

        });
    }

    public IWXPayCallback getCallback() {
        return mCallback;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

}
