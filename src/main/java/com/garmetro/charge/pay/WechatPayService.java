/*
 * Starts a WeChat in-app payment from an order JSON and reports the outcome to a hybrid JavaScript
 * callback. payByWechat copies the order fields into WXParams. sendPayByWx then registers a result
 * listener with DIDIPay before it creates the WeChat API and sends a PayReq, so the listener is in
 * place when WeChat answers. The callback receives an envelope from wrapJSCallBack whose result
 * holds pay_result (0 success, 1 error, 2 cancel) and pay_back. When WeChat is missing or too old,
 * a one-button dialog is shown instead of a request.
 */
package com.garmetro.charge.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.util.ResourcesHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garmetro.charge.R;
import com.garmetro.charge.utils.PayUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayService {

    /**
     * optString returns an empty string for absent keys, so a missing field reaches sendPayByWx as
     * "" rather than null; only appid gets a fallback value. A null order skips the copy and sends
     * WXParams as constructed.
     */
    public void payByWechat(final Context context, final JSONObject alipayOrder, final CallbackFunction callbackFunction) {
        WXParams wxParams = new WXParams();
        if (null != alipayOrder) {
            String appId = alipayOrder.optString("appid");
            if (TextUtils.isEmpty(appId)) {
                appId = "YOUR_WECHAT_APP_ID";
            }
            wxParams.appId = appId;
            wxParams.appKey = alipayOrder.optString("appkey");
            wxParams.partnerId = alipayOrder.optString("partnerid");
            wxParams.prepayId = alipayOrder.optString("prepayid");
            wxParams.nonceStr = alipayOrder.optString("noncestr");
            wxParams.timeStamp = alipayOrder.optString("timestamp");
            wxParams.packageValue = alipayOrder.optString("package");
            wxParams.sign = alipayOrder.optString("sign");
        }
        sendPayByWx(context, wxParams, callbackFunction);

    }

    private void sendPayByWx(final Context context, WXParams params, final CallbackFunction callbackFunction) {
        // The listener is keyed by app id and fires later with WeChat's response. It always wraps
        // with errno 0, even when baseResp is null or a put throws, in which case result may lack
        // pay_result; the JS side reads pay_result for the real outcome.
        DIDIPay.getInstance().registerWXPayCallback(params.appId, baseResp -> {
            JSONObject wxCallback = new JSONObject();
            JSONObject result = new JSONObject();
            try {
                // getWxVersion can return null, and org.json's put with a null value drops the key
                // rather than storing null.
                wxCallback.put("wxVersion", getWxVersion(context));
                if (baseResp != null) {
                    wxCallback.put("errCode", baseResp.errCode);
                    wxCallback.put("errStr", baseResp.errStr);
                    wxCallback.put("type", baseResp.getType());
                    wxCallback.put("returnKey", baseResp.transaction);
                    // pay_back holds the response as a JSON string, not a nested object, so the JS
                    // side has to parse it again.
                    result.put("pay_back", wxCallback.toString());
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_COMM:
                            //普通错误类型
                            result.put("pay_result", 1);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            //用户点击取消并返回
                            result.put("pay_result", 2);
                             break;
                        case BaseResp.ErrCode.ERR_OK:
                            //发送成功
                            result.put("pay_result", 0);
                            break;
                        // These cases fall through to default, so every code other than OK and
                        // cancel maps to pay_result 1, the same as ERR_COMM.
                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            //发送失败
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            //不支持错误
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            //认证被否决
                        default:
                            result.put("pay_result", 1);
                            break;
                    }
                }
            } catch (JSONException e) {
                Log.e("sendPayByWx", "onPayResponse err:" + e.getMessage());
            }
            JSONObject jsonObject = wrapJSCallBack(0, result);
            if (callbackFunction != null) {
                callbackFunction.onCallBack(jsonObject);
            }
        });
        // The app id is registered with WeChat before the checks below and before any sendReq on
        // this api.
        IWXAPI api = WXAPIFactory.createWXAPI(context, params.appId);
        api.registerApp(params.appId);
        if (api.isWXAppInstalled()) {
            // minimum WeChat API level that supports payment
            if (api.getWXAppSupportAPI() < 570425345) {
                // For a WeChat that is too old, only the dialog is shown: no request is sent and
                // the callback is not called from this branch.
                String alert = ResourcesHelper.getString(context, R.string.xjcd_pay_uninstall_tips);
                String btn = ResourcesHelper.getString(context, R.string.dialog_confirm);
                showErrorDialog(context, alert, btn);
            } else {
                PayReq request = new PayReq();
                request.appId = params.appId;
                request.partnerId = params.partnerId;
                request.prepayId = params.prepayId;
                request.nonceStr = params.nonceStr;
                // An empty package falls back to the fixed Sign=WXPay value, and that resolved
                // value is the one signed below.
                request.packageValue = TextUtils.isEmpty(params.packageValue) ? "Sign=WXPay" : params.packageValue;
                request.timeStamp = params.timeStamp;
                // A server-supplied sign is used as is; otherwise the app signs locally. The pairs
                // are added in ascending key order, appid through timestamp, and include appkey,
                // which is not set on the request itself.
                if (TextUtils.isEmpty(params.sign)) {
                    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                    signParams.add(new NameValuePair("appid", params.appId));
                    signParams.add(new NameValuePair("appkey", params.appKey));
                    signParams.add(new NameValuePair("noncestr", request.nonceStr));
                    signParams.add(new NameValuePair("package", request.packageValue));
                    signParams.add(new NameValuePair("partnerid", request.partnerId));
                    signParams.add(new NameValuePair("prepayid", request.prepayId));
                    signParams.add(new NameValuePair("timestamp", request.timeStamp));
                    request.sign = PayUtils.getInstance().genSign(signParams);
                } else {
                    request.sign = params.sign;
                }
                api.sendReq(request);
            }
        } else {
            // When WeChat is missing, the dialog is paired with an immediate callback carrying
            // errno 1 and pay_result 1, so the JS side is not left waiting on the registered
            // listener.
            String alert = ResourcesHelper.getString(context, R.string.xjcd_pay_uninstall_tips);
            String btn = ResourcesHelper.getString(context, R.string.confirm);
            showErrorDialog(context, alert, btn);
            JSONObject result = new JSONObject();
            try {
                // 0:成功，1:错误，2:取消
                result.put("pay_result", 1);
                result.put("pay_back", "");
            } catch (JSONException e) {
                Log.e("sendPayByWx", "err:" + e.getMessage());
            }
            JSONObject jsonObject = wrapJSCallBack(1, result);
            if (callbackFunction != null) {
                callbackFunction.onCallBack(jsonObject);
            }
        }
    }

    private String getWxVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // getPackageInfo throws for a package that is not installed, and the catch turns that
            // into null, the same as a null info.
            PackageInfo info = manager.getPackageInfo("com.tencent.mm", 1);
            return info == null ? null : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a titleless one-button dialog; an empty button text falls back to the guide_i_know
     * string.
     */
    private void showErrorDialog(Context context, String errMessage, String btnText) {
        DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(null, errMessage);
        dialogHelper.setSubmitBtnText(TextUtils.isEmpty(btnText) ? ResourcesHelper.getString(context, R.string.guide_i_know) : btnText);
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.show();
    }

    /**
     * Builds the envelope passed to the JS callback: errno 0 from the listener path and 1 from the
     * not-installed path, an empty errmsg, the result object, and fusion_packaged set to true.
     */
    private JSONObject wrapJSCallBack(int errno, JSONObject result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errno", errno);
            jsonObject.put("errmsg", "");
            jsonObject.put("result", result);
            jsonObject.put("fusion_packaged", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
