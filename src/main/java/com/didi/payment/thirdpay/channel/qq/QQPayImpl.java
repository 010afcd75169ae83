/*
 * Implements the QQ pay API on top of QqPayUtil and QQPayCallbackSingleton. registerApp stores the
 * app id in the singleton, and the support, install and pay checks read it back from there.
 * addCallback and removeCallback set the singleton's callback, which both this class and
 * QQPayEntryActivity invoke. pay turns a parameter map into a JSON order and hands it to
 * QqPayUtil, while sign opens a given URI with a view intent. Failures found here are reported at
 * once through the callback with code -9999999.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.QqPayUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description QQ 支付实现
 */
public class QQPayImpl implements IQQPayApi {

    private static final String TAG = "QQPay";

    private Context mContext;

    public QQPayImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void registerApp(String appId) {
        // A null context or empty app id leaves any earlier app id in place, and no error is
        // reported.
        if (mContext != null && !TextUtils.isEmpty(appId)) {
            QQPayCallbackSingleton.getInstance().setAppId(appId);
            LogHelper.d(TAG, "QQ registerApp = " + appId);
        }
    }

    @Override
    public void unregisterApp() {
        // Only logs; the stored app id and callback are left as they are.
        LogHelper.d(TAG, "QQ unregisterApp");
    }

    @Override
    public boolean isSupportPay() {
        return QqPayUtil.isSupportApi(mContext, QQPayCallbackSingleton.getInstance().getAppId());
    }

    @Override
    public boolean isSupportFreePay() {
        // Reports support without asking QqPayUtil.
        return true;
    }

    @Override
    public boolean isInstalled() {
        return QqPayUtil.isInstall(mContext, QQPayCallbackSingleton.getInstance().getAppId());
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        // Any failed check sends -9999999 to the callback without an error string, so errStr is
        // not set.
        if (!isSupportPay() || !isInstalled() || params == null) {
            LogHelper.d(TAG, "QQ pay failure");
            onQQPayResult(-9999999);
            return;
        }

        try {
            JSONObject json = new JSONObject();
            // Most keys are read in lower case and written under camel-case JSON keys; timeStamp,
            // bargainorId, sigType and sig are read as spelled. A missing value becomes an empty
            // string, and a present one is turned into a string by concatenation, so an Integer 42
            // becomes "42".
            json.put("serialNumber", params.get("serialnumber") == null ? "" : "" + params.get("serialnumber"));
            json.put("callbackScheme", params.get("callbackscheme") == null ? "" : "" + params.get("callbackscheme"));
            json.put("pubAcc", params.get("pubacc") == null ? "" : "" + params.get("pubacc"));
            json.put("pubAccHint", params.get("pubacchint") == null ? "" : "" + params.get("pubacchint"));
            json.put("tokenId", params.get("tokenid") == null ? "" : "" + params.get("tokenid"));
            json.put("nonce", params.get("nonce") == null ? "" : "" + params.get("nonce"));
            // A missing timeStamp defaults to the current time in seconds, e.g. 1700000123456 ms
            // gives 1700000123. A present value must be a Long; any other type throws
            // ClassCastException and ends in the catch below.
            json.put("timeStamp", params.get("timeStamp") == null ? System.currentTimeMillis() / 1000 : (Long) params.get("timeStamp"));
            json.put("bargainorId", params.get("bargainorId") == null ? "" : "" + params.get("bargainorId"));
            // sigType defaults to HMAC-SHA1 when absent.
            json.put("sigType", params.get("sigType") == null ? "HMAC-SHA1" : "" + params.get("sigType"));
            json.put("sig", params.get("sig") == null ? "" : "" + params.get("sig"));
            QqPayUtil.pay(mContext, json.toString(), true);
        } catch (Exception e) {
            // Errors from building the JSON or from QqPayUtil.pay end in the same -9999999
            // callback as the checks above.
            e.printStackTrace();
            LogHelper.d(TAG, "QQ pay failure");
            onQQPayResult(-9999999);
        }
    }

    @Override
    public void sign(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            LogHelper.d(TAG, "QQ sign failure");
            onQQPayResult(-9999999);
            return;
        }

        try {
            Uri qqPayUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, qqPayUri);
            // The context may not be an Activity, and starting an activity from a non-activity
            // context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.d(TAG, "QQ sign uri = " + qqPayUri.toString());
        } catch (Exception e) {
            // A failure here, such as no app able to open the URI, is reported as -9999999.
            LogHelper.d(TAG, "QQ sign failure");
            onQQPayResult(-9999999);
        }
    }

    @Override
    public void addCallback(IQQPayCallback callback) {
        QQPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void removeCallback() {
        QQPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * Builds a QQPayResult from the code and the first optional message, logs it, and passes it to
     * the current callback. With no callback the result is only logged, and any messages after the
     * first are ignored.
     */
    private void onQQPayResult(int errCode, String... errStrs) {
        QQPayResult results = new QQPayResult();
        results.errCode = errCode;
        if (errStrs != null && errStrs.length >= 1) {
            results.errStr = errStrs[0];
        }
        LogHelper.d(TAG, "QQ onQQPayResult errCode = " + results.errCode + " errStr = " + results.errStr);
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayCallbackSingleton.getInstance().getCallback().onResult(results);
        }
    }

}
