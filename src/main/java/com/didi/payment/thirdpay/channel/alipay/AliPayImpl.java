/*
 * Puts Alipay behind IAliPayApi. pay runs the SDK payment on a new background thread, while sign
 * and verify open a URL with an ACTION_VIEW intent. Every result, including rejected empty input
 * and failed launches, goes through onAliPayResult. That method posts an AliPayResult to the main
 * thread for the single registered callback. A successful sign or verify launch reports nothing
 * here. isInstalled checks for the Alipay package using the context given at construction.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IAliPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.payment.thirdpay.util.ThirdPayUtil;
import com.didi.paysdk_api.AliPayUtil;

/**
 * 支付宝实现
 */
public class AliPayImpl implements IAliPayApi {
    private static final String TAG = "AliPay";

    /**
     * This is the construction context, used only by isInstalled.
     */
    private Context mContext;
    /**
     * There is one listener at a time. addCallback replaces any earlier one, and results that run
     * while it is null are dropped.
     */
    private IAliPayCallback mCallback;

    public AliPayImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void pay(final Activity activity, final String payString) {
        // An empty order string reports CODE_UNKNOWN without calling the SDK.
        if (TextUtils.isEmpty(payString)) {
            LogHelper.fi(TAG, "Ali pay failure");
            onAliPayResult(AliPayResult.CODE_UNKNOWN);
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // AliPayUtil.pay returns its result string synchronously, which is why it runs on
                // a separate thread and not the caller's.
                String result = AliPayUtil.pay(activity, payString, true);

                AliPayResult aliPayResult = new AliPayResult(result);

                // AliPayResult parses the raw string, and its memo becomes the reported message.
                onAliPayResult(aliPayResult.errCode, aliPayResult.errStr);

                LogHelper.fi(TAG, "Ali pay payString = " + payString);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void sign(Context context, String signUrl) {
        if (context == null || TextUtils.isEmpty(signUrl)) {
            LogHelper.fi(TAG, "Ali sign failure");
            onAliPayResult(AliPayResult.CODE_UNKNOWN);
            return;
        }

        try {
            Uri uri = Uri.parse(signUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            LogHelper.fi(TAG, "Ali sign signUrl = " + signUrl);
        } catch (Exception e) {
            LogHelper.fi(TAG, "Ali sign failure");
            onAliPayResult(AliPayResult.CODE_UNKNOWN);
        }
    }

    @Override
    public void verify(Context context, String verifyUrl) {
        if (context == null || TextUtils.isEmpty(verifyUrl)) {
            LogHelper.fi(TAG, "Ali verify failure");
            onAliPayResult(AliPayResult.CODE_UNKNOWN);
            return;
        }

        try {
            Uri uri = Uri.parse(verifyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            LogHelper.fi(TAG, "Ali verify verifyUrl = " + verifyUrl);
        } catch (Exception e) {
            LogHelper.fi(TAG, "Ali verify failure");
            onAliPayResult(AliPayResult.CODE_UNKNOWN);
        }
    }

    @Override
    public boolean isInstalled() {
        // Without a construction context, the app is reported as not installed.
        if (mContext == null) {
            return false;
        }

        boolean isInstalled = ThirdPayUtil.isAppInstalled(mContext, "com.eg.android.AlipayGphone");

        LogHelper.fi(TAG, "Ali isAppInstalled = " + isInstalled);

        return isInstalled;
    }

    @Override
    public void addCallback(IAliPayCallback callback) {
        mCallback = callback;
    }

    @Override
    public void removeCallback() {
        mCallback = null;
    }

    /**
     * errStr is varargs, so callers may omit the message. Only the first element is kept;
     * otherwise errStr keeps its empty default.
     */
    private void onAliPayResult(int errCode, String... errStr) {
        final AliPayResult result = new AliPayResult();
        result.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.errStr = errStr[0];
        }

        LogHelper.fi(TAG, "Ali onAliPayResult errCode = " + result.errCode + " errStr =  " + result.errStr);

        // Posting to the main looper delivers results from pay's worker thread on the UI thread.
        // mCallback is read only when the post runs, so a removeCallback before then drops the
        // result.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onResult(result);
                }
            }
        });
    }
}
