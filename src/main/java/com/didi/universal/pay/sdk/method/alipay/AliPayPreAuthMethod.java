/*
 * Runs an Alipay pre-authorization through AliPayUtil.payV2 using the preauth string from the
 * prepay info. dopay checks the string on a new background thread and calls doAliPayTask.
 * doAliPayTask reads resultStatus from the returned map and maps it to a callback and to a
 * ThirdPayResult passed to postPayResult. Callbacks are posted to the main looper so they run on
 * the UI thread. The class also holds an intent-based sign helper and its receiver, and takes its
 * channel id from the constructor.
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

import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.ALiPayPreAuthParams;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.Map;

public class AliPayPreAuthMethod<T extends PrepayInfo> extends PayMethod {

    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";  //支付宝签约通知

    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";

    /**
     * Set by the constructor and returned unchanged by getChannelID.
     */
    private int mChannelId;

    public AliPayPreAuthMethod(Context context, int channelId) {
        super(context);
        mChannelId = channelId;
    }

    @Override
    public void dopay(final PrepayInfo payParam) {
        // Each call runs on a fresh thread; results come back through the main-looper posts.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ALiPayPreAuthParams preauthParams = payParam.preauth_params;
                // Missing params or an empty preauth_string are reported through the error callback.
                if (preauthParams != null && !TextUtils.isEmpty(preauthParams.preauth_string)) {
                    doAliPayTask(preauthParams.preauth_string);
                } else {
                    notifyError(0, "");
                }
            }
        };
        new Thread(task).start();
    }

    private void doAliSignTask(String payString) {
        try {
            // Registers the receiver before launching the URI so a broadcast sent during the
            // launched screen is caught. A bad URI or no matching activity becomes error 0.
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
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
            // payV2 returns a map whose "result" and "resultStatus" keys are read; a missing key
            // gives null.
            Map<String, String> resultMap = AliPayUtil.payV2((Activity) mContext, payString, true);
            String resultInfo = resultMap.get("result");
            String resultStatus = resultMap.get("resultStatus");

            LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);

            // 9000 completes with PAY_SUCCESS, and 6001 reports error 1 with PAY_CANCEL. 8000 or
            // 6004 complete with PAY_UNKNOW, and anything else, null included, reports error 0
            // with PAY_FAIL. For example, "8000" skips the first two checks and reports
            // onComplete. postPayResult is called right away on this thread, not after the
            // callback runs.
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
            // Exceptions, including a failed cast or a null map, are printed and reported to the
            // caller as error 0.
            e.printStackTrace();
            notifyError(0, "");
        }
    }

    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself so one broadcast gives one completion; the intent's contents are
            // ignored.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyComplete();
        }
    };

    private void notifyComplete() {
        // mCallBack is invoked on the main thread and skipped when null.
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
        // errCode is 1 only for a cancel; every other failure here uses 0.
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
        // A non-PrepayInfo argument throws ClassCastException. The preauth string itself is
        // checked later, in dopay.
        PrepayInfo prepayInfo = (PrepayInfo) data;
        if (prepayInfo == null || prepayInfo.preauth_params == null) {
            return false;
        }
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T payModel) {
        // Always true; payModel is ignored.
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
