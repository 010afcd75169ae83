/*
 * Launches a WeChat pay or sign request through IWXPayApi and reports the outcome to a
 * ResultCallback. doPay turns the caller's map into a URL-encoded query string and passes it to
 * zffSign. doSign instead forwards a ready-made sign_url. Both paths first run checkSupport, which
 * registers the app id and asks the API whether pay is supported, and then attach the shared
 * wxCallback before calling zffSign. That callback converts the SDK error code into this class's
 * result code and posts it on the UI thread; release detaches the callback and unregisters the
 * app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WXZFFPayMethod extends PayMethod {
    /**
     * Created once in the constructor; the same object carries the app registration and callback
     * across doPay, doSign and release.
     */
    private IWXPayApi mWXPayApi;
    /**
     * Callback from the most recent doPay or doSign; a second call made before a result arrives
     * replaces the receiver of the first result.
     */
    private ResultCallback mResultCallback;

    public WXZFFPayMethod(int channel, Context context) {
        super(channel, context);
        mWXPayApi = ThirdPayFactory.createWXPayApi(context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback resultCallback) {
        // Stored before any check so the invalid-parameter and unsupported branches can also
        // report through notifyResult.
        mResultCallback = resultCallback;
        if (params != null) {
            // Each value is cast to String, so a map value of another type throws
            // ClassCastException here.
            WXPayModel payModel = new WXPayModel();
            payModel.appId = (String) params.get("appid");
            payModel.mch_id = (String) params.get("mch_id");
            payModel.timeStamp = (String) params.get("timestamp");
            payModel.nonceStr = (String) params.get("nonce_str");
            payModel.sign_type = (String) params.get("sign_type");
            payModel.packageName = (String) params.get("package");
            payModel.sign = (String) params.get("sign");
            payModel.miniprogram_businesstype = (String) params.get("miniprogram_businesstype");
            // If the check fails, code 8 is reported with an empty message and no callback is
            // attached.
            if (checkSupport(payModel.appId)) {
                mWXPayApi.addCallback(wxCallback);
                // 先url编码再拼接
                StringBuilder builder = new StringBuilder();
                // Each value goes through encode, so a null or empty field becomes an empty value,
                // and spaces become '+'. For example, mch_id "12 3" produces "mch_id=12+3", and a
                // null sign leaves "&sign=" at the end.
                builder.append("mch_id=").append(encode(payModel.mch_id));
                builder.append("&package=").append(encode(payModel.packageName));
                builder.append("&timestamp=").append(encode(payModel.timeStamp));
                builder.append("&nonce_str=").append(encode(payModel.nonceStr));
                builder.append("&sign_type=").append(encode(payModel.sign_type));
                builder.append("&sign=").append(encode(payModel.sign));
                String extraData = builder.toString();
                // The business type is taken from the params unchanged and may be null.
                mWXPayApi.zffSign(payModel.miniprogram_businesstype, extraData);
            } else {
                PayLogUtils.i("HummerPay", "PayMethod", "WXPay failed: channel " + payModel.appId + " not support");
                notifyResult(8, "");
            }
        } else {
            PayLogUtils.i("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
            // A null map reports code 1 with an empty message.
            notifyResult(1, "");
        }
    }

    @Override
    protected void doSign(Map<String, Object> params, ResultCallback resultCallback) {
        mResultCallback = resultCallback;
        // Requires a non-null params map; the app id is read from "app_id", not from the "appid"
        // key that doPay uses.
        String appId = (String) params.get("app_id");
        if (checkSupport(appId)) {
            // sign_url is passed as extra data without encoding, under the fixed business type
            // "wxpayScoreEnable".
            String extData = (String) params.get("sign_url");
            mWXPayApi.addCallback(wxCallback);
            mWXPayApi.zffSign("wxpayScoreEnable", extData);
        } else {
            PayLogUtils.i("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
            notifyResult(8, "");
        }
    }

    /**
     * Copies the model's fields under the keys appid, partnerid, prepayid, noncestr, timestamp,
     * package and sign, and fixes businessType to "1"; unset model fields go in as null values.
     */
    private HashMap<String, Object> getPayParam(WXPayModel payModel) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("appid", payModel.appId);
        model.put("partnerid", payModel.partnerId);
        model.put("prepayid", payModel.prepayId);
        model.put("noncestr", payModel.nonceStr);
        model.put("timestamp", payModel.timeStamp);
        model.put("package", payModel.packageName);
        model.put("sign", payModel.sign);
        model.put("businessType", "1");
        return model;
    }

    /**
     * Returns "" for null or empty input; otherwise the value is URL-encoded as UTF-8, so "a&b=c"
     * becomes "a%26b%3Dc". If UTF-8 is reported unsupported, the raw argument is returned.
     */
    private String encode(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }

        try {
            return URLEncoder.encode(new String(arg.getBytes(), "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return arg;
    }

    /**
     * Registers the app id on every call, before the query, so the check applies to that id;
     * channel 173 queries isSupportPayHK, and any other channel queries isSupportPay.
     */
    private boolean checkSupport(String appId) {
        mWXPayApi.registerApp(appId);
        return mChannel == 173 ? mWXPayApi.isSupportPayHK() : mWXPayApi.isSupportPay();
    }

    /**
     * Maps errCode 0 to 0, -2 to 2, -5 to 8 and any other value to 1, passing errStr through as
     * the message.
     */
    private IWXPayCallback wxCallback = new IWXPayCallback() {
        @Override
        public void onResult(WXPayResult wxPayResult) {
            PayLogUtils.i("HummerPay", "PayMethod",
                    "WXPayResult, errCode: " + wxPayResult.errCode + ", errStr:" + wxPayResult.errStr);

            // Tracking runs before the result is posted, so the event is recorded even when no
            // callback is stored.
            PayTracker.getTracker().createEvent("hummer_pay")
                    .module("PayMethod")
                    .subEvent("onPayResult")
                    .attr("channel", "WXPay")
                    .attr("code", wxPayResult.errCode)
                    .attr("msg", wxPayResult.errStr)
                    .attr("transaction", wxPayResult.transaction)
                    .attr("openId", wxPayResult.openId)
                    .track();

            if (wxPayResult.errCode == 0) {
                notifyResult(0, wxPayResult.errStr);
            } else if (wxPayResult.errCode == -2) {
                notifyResult(2, wxPayResult.errStr);
            } else if (wxPayResult.errCode == -5) {
                notifyResult(8, wxPayResult.errStr);
            } else {
                notifyResult(1, wxPayResult.errStr);
            }

            // The same four fields are sent to RavenSdk under event id "1190" after the result has
            // been posted.
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", wxPayResult.errCode);
            map.put("msg", wxPayResult.errStr);
            map.put("transaction", wxPayResult.transaction);
            map.put("openId", wxPayResult.openId);

            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WXZFF", map);
        }
    };

    /**
     * Does nothing when no callback is stored. The Runnable reads mResultCallback again when it
     * runs, so it calls whichever callback is stored at that moment, with a null third argument.
     */
    private void notifyResult(final int result, final String msg) {
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(result, msg, null);
                }
            });
        }
    }

    @Override
    protected void release() {
        super.release();
        // Detaches the callback before unregistering the app.
        mWXPayApi.removeCallback();
        mWXPayApi.unregisterApp();
    }
}
