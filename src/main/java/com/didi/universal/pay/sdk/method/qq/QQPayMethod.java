/*
 * Drives a QQ wallet payment through the PayMethod base class. Callers are expected to run
 * checkDataValid first, then checkPaySupport, then dopay, since the later steps read qqParams
 * without a null check. checkPaySupport stores and registers the app id and reports whether QQ is
 * installed and supports the payment API. dopay attaches qqCallback and launches the payment with
 * a JSON request, and qqCallback turns the result into mCallBack calls and a posted
 * ThirdPayResult. removeListener detaches the callback and unregisters the app.
 */
package com.didi.universal.pay.sdk.method.qq;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.QQPayModel;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import org.json.JSONObject;

public class QQPayMethod<T extends PrepayInfo> extends PayMethod {

    private IQQPayApi mQQPayHelper;

    /**
     * Shared by every instance in the process and increased after each dopay, so successive
     * payments send serialNumber "1", "2", "3" and so on.
     */
    private static int sPaySerial = 1;
    /**
     * Prefixed to the app id to form callbackScheme; app id "123" gives "qwalletpay123".
     */
    private static final String QQ_PAY_SCHEME_DATA_PRE = "qwalletpay";
    /**
     * errCode for a user cancel, which becomes onError code 1.
     */
    private static final int QQ_CANCEL_CODE = -1;


    public QQPayMethod(Context context) {
        super(context);
        mQQPayHelper = ThirdPayFactory.createQQPayApi(context);
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        // A null argument passes the cast and yields false; an object that is not a PrepayInfo
        // throws ClassCastException.
        PrepayInfo payInfo = (PrepayInfo) data;

        if (payInfo != null) {
            return payInfo.qqParams != null;
        }

        return false;
    }

    @Override
    public <T> boolean checkPaySupport(T data) {
        PrepayInfo info = (PrepayInfo) data;
        // Relies on checkDataValid having passed; a null info or qqParams throws
        // NullPointerException here.
        QQPayModel qqPayModel = info.qqParams;
        return checkQQPaySupport(mContext, qqPayModel.appId);
    }

    private boolean checkQQPaySupport(Context context, String appId) {
        // The app id is stored in the inherited mAppId and registered before the install checks
        // run, so registration happens even when support turns out false.
        mAppId = appId;
        mQQPayHelper.registerApp(appId);
        boolean result = false;
        try {
            boolean isInstall = QqPayUtil.isInstall(context, appId);
            boolean isSupport = QqPayUtil.isSupportApi(context, appId);

            result = isInstall && isSupport;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public int getChannelID() {
        // Fixed channel id, not taken from the constructor as the Weixin methods do.
        return 132;
    }


    @Override
    public int getRequestCodeForSign() {
        return 0;
    }


    @Override
    public void dopay(PrepayInfo info) {

        // Added before launching so the result QQ sends back reaches qqCallback.
        addQQCallback();
        QQPayModel payModel = info.qqParams;

        String tokenId = payModel.tokenId;
        String bargainorId = payModel.bargainorId;
        String sign = payModel.sign;
        String nonce = payModel.nonce;

        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty appId becomes "", so callbackScheme is then just "qwalletpay".
            String appId = TextUtils.isEmpty(payModel.appId) ? "" : payModel.appId;
            jsonObject.put("appId", appId);
            // Post-increment sends the current value and then bumps the shared counter.
            jsonObject.put("serialNumber", "" + sPaySerial++);
            jsonObject.put("callbackScheme", QQ_PAY_SCHEME_DATA_PRE + appId);
            jsonObject.put("pubAcc", "");
            jsonObject.put("pubAccHint", "");
            jsonObject.put("nonce", nonce);
            jsonObject.put("tokenId", tokenId);
            jsonObject.put("bargainorId", bargainorId);
            jsonObject.put("sig", sign);
            jsonObject.put("sigType", "HMAC-SHA1");
            // Seconds since the epoch, from integer division of milliseconds.
            jsonObject.put("timeStamp", System.currentTimeMillis() / 1000);

            QqPayUtil.pay(mContext, jsonObject.toString(), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private IQQPayCallback qqCallback = new IQQPayCallback() {

        @Override
        public void onResult(QQPayResult result) {
            // On success onComplete runs if a callback is set, and PAY_SUCCESS is posted either
            // way.
            if (result.errCode == 0) {
                // on successful
                if (mCallBack != null) {
                    mCallBack.onComplete();
                }

                postPayResult(ThirdPayResult.PAY_SUCCESS);
            } else if (result.errCode == QQ_CANCEL_CODE) {
                // cancel
                if (mCallBack != null) {
                    mCallBack.onError(1, result.errStr);
                }
                postPayResult(ThirdPayResult.PAY_FAIL);
            } else {
                // other failed
                if (mCallBack != null) {
                    mCallBack.onError(5, result.errStr);
                }
                postPayResult(ThirdPayResult.PAY_FAIL);
            }
        }
    };


    private void addQQCallback() {
        mQQPayHelper.addCallback(qqCallback);
    }

    @Override
    public void removeListener() {
        // Base cleanup runs first, then the QQ callback is detached and the app unregistered.
        super.removeListener();
        mQQPayHelper.removeCallback();
        mQQPayHelper.unregisterApp();
    }
}
