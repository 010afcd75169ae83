/*
 * Pays with Alipay in one of two ways. When the pay string is an alipays scheme URL, it is
 * launched as an intent and a local broadcast is awaited. Otherwise it goes through the Alipay SDK
 * wrapper, whose raw result string is returned directly. doPay stores the callback and runs the
 * chosen task on a new thread. Both paths report through notifyResult, which posts to the UI
 * thread: 0 for success, 2 for cancel, -1 for processing or unknown, and 1 for other failures.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.model.AliPayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class AliPayMethod extends PayMethod {

    private static final String MODULE = "AliPayMethod";

    /**
     * Overwritten by each doPay, so a later call replaces the callback that an earlier,
     * still-running task will report to.
     */
    private ResultCallback mResultCallback;

    /* 支付宝SDK返回的成功码 */
    private final String CODE_SUCCESS = "9000";
    /* 支付宝SDK取消支付码 */
    private final String CODE_CANCEL = "6001";
    /* 支付宝SDK支付中码 */
    private final String CODE_PROCESSING = "8000";
    /* 支付宝SDK支付未知错误码 */
    private final String CODE_UNKNOW = "6004";

    /**
     * Public, so code outside this class can reference the action that completes the scheme path.
     */
    public static final String ALI_SIGN_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    /**
     * A pay_string beginning with this prefix goes to doAliSignTask instead of the SDK.
     */
    private final String ALI_PAY_SCHEME = "alipays://platformapi/startapp";

    public AliPayMethod(int payMethod, Context context) {
        super(payMethod, context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        MapParamWrapper paramWrapper = new MapParamWrapper(params);
        // A missing pay_string reports 1 at once on the caller's thread, before any thread is
        // started.
        if (paramWrapper.contains("pay_string")) {
            final String payString = paramWrapper.getString("pay_string", "");
            mResultCallback = callback;
            // 在子线程中调起支付宝
            Runnable aliPayTask = new Runnable() {
                @Override
                public void run() {
                    // 支付串为支付宝 scheme 时通过 Intent 拉起支付宝
                    if (payString.startsWith(ALI_PAY_SCHEME)) {
                        doAliSignTask(payString);
                    } else {
                        doAliPayTask(payString);
                    }

                }
            };

            Thread thread = new Thread(aliPayTask);
            thread.start();
        } else {
            callback.onResult(1, null, null);
        }
    }

    /**
     * 进行支付宝签约
     */
    private void doAliSignTask(final String url) {

        try {
            IntentFilter filter = new IntentFilter(ALI_SIGN_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the sibling sign method, a launch failure here reports 1, not -1.
            notifyResult(1);
        }
    }

    /**
     * 调起支付宝SDK
     *
     * @param payString 支付宝支付串
     */
    private void doAliPayTask(String payString) {
        try {
            // The cast requires mContext to be an Activity; a ClassCastException lands in the
            // catch below and reports 1.
            String rawResult = AliPayUtil.pay((Activity) mContext, payString, true);
            PayLogUtils.i("HummerPay", MODULE, "AliPayResult, raw: " + rawResult);
            // AliPayResult splits the raw string into result, resultStatus and memo, which are
            // tracked before the status is mapped.
            AliPayResult payResult = new AliPayResult(rawResult);

            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            PayTracker.getTracker()
                    .createEvent("hummer_pay")
                    .module(MODULE)
                    .subEvent("onPayResult")
                    .attr("channel", "AliPay")
                    .attr("code", resultStatus)
                    .attr("msg",resultInfo)
                    .attr("memo",payResult.getMemo())
                    .attr("raw", rawResult)
                    .track();
            // For example, resultStatus 6001 maps to 2 and 8000 maps to -1. A null or unlisted
            // status matches none of the branches and falls to 1.
            if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
                notifyResult(0);
            } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
                notifyResult(2);
            } else if (TextUtils.equals(resultStatus, CODE_PROCESSING) ||
                    TextUtils.equals(resultStatus, CODE_UNKNOW)) {
                notifyResult(-1);
            } else {
                notifyResult(1);
            }

            // The same fields sent to PayTracker are also sent to RavenSdk under the fixed event
            // id passed below.
            HashMap<String, Object> map = new HashMap<>();
            map.put("code",resultStatus);
            map.put("msg",resultInfo);
            map.put("memo",payResult.getMemo());
            map.put("raw", rawResult);

            RavenSdk.getInstance().trackEvent("1190", "onPayResult_Ali", map);

        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(1);
        }
    }

    /**
     * 支付宝签约用的广播接收器
     */
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Unregistered on first delivery and always reported as 0, whatever the intent
            // carries.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyResult(0);
        }
    };

    private void notifyResult(final int rtnCode) {
        if (mResultCallback != null) {
            // rtnCode is final, so the posted Runnable reports the value passed to this particular
            // call.
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(rtnCode, null, null);
                }
            });
        }
    }
}
