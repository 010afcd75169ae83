/*
 * Pays through the QQ wallet. doPay reads the order fields from the request map, registers the app
 * id and checks support, then builds a JSON request and hands it to QqPayUtil.pay. The outcome
 * arrives later through qqPayCallback, which is added to mQQPayApi before paying. That callback
 * logs and tracks the result, maps the error code to 0, 2 or 1, and posts it to the stored
 * callback on the UI thread. release removes that callback and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.QQPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQPayMethod extends PayMethod {
    private final String QQ_PAY_SCHEME = "qwalletpay";
    private static final int QQ_CANCEL_CODE = -1;

    private IQQPayApi mQQPayApi;
    private ResultCallback mResultCallback;
    /**
     * This counter is static, so the serial number keeps rising across all instances for the life
     * of the process.
     */
    private static int sPaySerial = 1;

    public QQPayMethod(int paytype, final Context ctx) {
        super(paytype, ctx);
        mQQPayApi = ThirdPayFactory.createQQPayApi(ctx);
    }

    @Override
    protected void doPay(Map<String, Object> data, final ResultCallback callback) {
        // Stored so that the asynchronous qqPayCallback and the early failure paths can reach the
        // caller; a later doPay on the same instance replaces it.
        mResultCallback = callback;
        if (data != null) {
            QQPayModel payModel = new QQPayModel();
            payModel.appId = (String) data.get("appId");
            payModel.bargainorId = (String) data.get("bargainorId");
            payModel.tokenId = (String) data.get("tokenId");
            payModel.nonce = (String) data.get("nonce");
            payModel.sig = (String) data.get("sig");
            // checkSupport registers appId before asking QqPayUtil, so registration happens even
            // when support is missing; in that case code 8 is reported.
            if (checkSupport(payModel.appId)) {
                mQQPayApi.addCallback(qqPayCallback);
                try {
                    JSONObject body = new JSONObject();
                    if (!TextUtils.isEmpty(payModel.appId)) {
                        body.put("appId", payModel.appId);
                    }
                    // Post-increment: the first request sends "1" and leaves the counter at 2.
                    body.put("serialNumber", "" + (sPaySerial++));
                    // appId is read back from the body, so when it was empty and never put,
                    // optString yields an empty string and the scheme is just qwalletpay.
                    body.put("callbackScheme", QQ_PAY_SCHEME + body.optString("appId"));
                    body.put("pubAcc", "");
                    body.put("pubAccHint", "");
                    body.put("nonce", payModel.nonce);
                    body.put("tokenId", payModel.tokenId);
                    body.put("bargainorId", payModel.bargainorId);
                    body.put("sig", payModel.sig);
                    body.put("sigType", "HMAC-SHA1");
                    // The timestamp is in whole seconds: for example, 12345 ms becomes 12.
                    body.put("timeStamp", System.currentTimeMillis() / 1000);
                    body.put("", "");
                    QqPayUtil.pay(mContext, body.toString(), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyResult(8, "");
            }
        } else {
            notifyResult(1, "");
        }
    }

    private IQQPayCallback qqPayCallback = new IQQPayCallback() {
        @Override
        public void onResult(QQPayResult res) {
            PayLogUtils.i("HummerPay", "PayMethod", "QQPayResult, errCode: " + res.errCode + ", errStr:" + res.errStr);
            PayTracker.getTracker().createEvent("hummer_pay")
                    .module("PayMethod")
                    .subEvent("onPayResult")
                    .attr("channel", "QQPay")
                    .attr("code", res.errCode)
                    .attr("msg", res.errStr)
                    .track();
            // 0 maps to success, QQ_CANCEL_CODE (-1) maps to cancel code 2, and any other code
            // maps to failure 1.
            if (res.errCode == 0) {
                notifyResult(0, res.errStr);
            } else if (res.errCode == QQ_CANCEL_CODE) {
                notifyResult(2, res.errStr);
            } else {
                notifyResult(1, res.errStr);
            }

            Map<String, Object> attrMap = new HashMap<>();
            attrMap.put("channel", "QQPay");
            attrMap.put("code", res.errCode);
            attrMap.put("msg", res.errStr);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_QQ", attrMap);
        }
    };

    private boolean checkSupport(String appId) {
        mQQPayApi.registerApp(appId);
        return QqPayUtil.checkSupport(mContext, appId);
    }

    private void notifyResult(final int code, final String errInfo) {
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(code, errInfo, null);
                }
            });
        }
    }

    @Override
    protected void release(){
        super.release();
        mQQPayApi.removeCallback();
        mQQPayApi.unregisterApp();
    }
}
