/*
 * Runs an Alipay payment either as an intent-based sign flow or through the AliPayUtil SDK call,
 * chosen by the prefix of the pay string on a new background thread. The sign flow waits for a
 * local broadcast and then reports completion. The SDK flow maps the returned resultStatus to a
 * callback and to a ThirdPayResult passed to postPayResult. Callbacks are posted to the main
 * looper, and checkPaySupport always returns true.
 */
package com.didi.universal.pay.sdk.method.alipay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.model.AliPayResult;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.AliPayModel;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

public class AliPayMethod<T extends PrepayInfo> extends PayMethod {

    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";  //支付宝签约通知

    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";

    /**
     * Set once by the constructor and returned unchanged by getChannelID.
     */
    private int mChannelId;

    public AliPayMethod(Context context, int channelId) {
        super(context);
        mChannelId = channelId;
    }

    @Override
    public void dopay(final PrepayInfo payParam) {
        // The worker thread keeps the SDK call and URL launch off the caller's thread; results
        // come back through the main-looper posts.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AliPayModel alipayParams = payParam.zfbParams;
                // A string starting with PAY_STRING_ALIPAYS takes the intent-based sign flow;
                // anything else goes to the SDK. zfbParams must be non-null here; a null payString
                // is reported as error 0.
                if (alipayParams.payString == null) {
                    notifyError(0, "");
                    return;
                }
                if (alipayParams.payString.startsWith(PAY_STRING_ALIPAYS)) {
                    doAliSignTask(alipayParams.payString);
                } else {
                    doAliPayTask(alipayParams.payString);
                }
            }
        };
        new Thread(task).start();
    }

    private void doAliSignTask(String payString) {
        try {
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
            // Registered before startActivity so the completion broadcast is not missed. The
            // intent has only a data URI and is resolved by its scheme, and failures such as no
            // matching activity become error 0.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);

            Intent intent = new Intent();
            Uri uri = Uri.parse(payString);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(0, "");
        }

    }

    private void doAliPayTask(String payString) {
        try {
            // mContext must be an Activity; otherwise the ClassCastException is caught below and
            // reported as error 0.
            String payResult = AliPayUtil.pay((Activity) mContext, payString, true);
            // AliPayResult splits the raw result string. Only resultStatus drives the outcome;
            // resultInfo is only logged.
            AliPayResult result = new AliPayResult(payResult);
            String resultInfo = result.getResult();
            String resultStatus = result.getResultStatus();

            LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);

            // 9000 completes with PAY_SUCCESS, and 6001 is error 1 with PAY_CANCEL. 8000 or 6004
            // complete with PAY_UNKNOW, and anything else, null included, is error 0 with
            // PAY_FAIL. For example, "6004" fails the first two checks, matches the third and
            // reports onComplete. postPayResult is called right away on this thread, not after the
            // callback has run.
            if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
                notifyComplete();
                postPayResult(ThirdPayResult.PAY_SUCCESS);
            } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
                notifyError(1, "");
                postPayResult(ThirdPayResult.PAY_CANCEL);
            } else if (TextUtils.equals(resultStatus, CODE_PROCESSING) || TextUtils.equals(resultStatus, CODE_UNKNOW)) {
                notifyComplete();
                postPayResult(ThirdPayResult.PAY_UNKNOW);
            } else {
                notifyError(0, "");
                postPayResult(ThirdPayResult.PAY_FAIL);
            }
        } catch (Exception e) {
            // Exceptions are printed and reported to the caller as error 0.
            e.printStackTrace();
            notifyError(0, "");
        }
    }

    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself so a second broadcast does not report completion twice; the
            // intent is not inspected.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyComplete();
        }
    };

    private void notifyComplete() {
        // Posted to the main looper so mCallBack runs on the UI thread; nothing happens when no
        // callback is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    private void notifyError(final int errCode, final String msg) {
        // errCode is 1 for a cancel and 0 for every other failure in this class.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: " + msg);
                }
            }
        });
    }

    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000"; //正在处理中
    private final String CODE_UNKNOW = "6004";     //支付结果未知


    @Override
    public <T> boolean checkDataValid(T data) {
        // A non-PrepayInfo argument throws ClassCastException. Only zfbParams is tested, not its
        // payString.
        PrepayInfo prepayInfo = (PrepayInfo) data;
        if (prepayInfo == null || prepayInfo.zfbParams == null) {
            return false;
        }
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T payModel) {
        return true;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }

    @Override
    public int getChannelID() {
        return mChannelId;
    }

}
