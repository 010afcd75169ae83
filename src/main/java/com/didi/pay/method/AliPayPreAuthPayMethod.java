/*
 * Runs an Alipay pre-authorization string through the SDK wrapper's payV2 on a worker thread. The
 * returned resultStatus is mapped to an integer result for the ResultCallback. doPay fails
 * synchronously with 1 when params or preauth_string is missing; otherwise notifyResult posts the
 * outcome to the UI thread.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.Map;

/**
 * 支付宝预签约支付
 */
public class AliPayPreAuthPayMethod extends PayMethod {

    private static final String MODULE = "AliPayHZGPayMethod";

    private ResultCallback mResultCallback;

    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";

    private final String ALISIG_PACK_NAME = "com.eg.android.AlipayGphone";

    /**
     * Status strings compared against payV2's resultStatus; each one selects a result code in
     * doAliSignTask.
     */
    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";

    public AliPayPreAuthPayMethod(int payMethod, Context context) {
        super(payMethod, context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {

        if (params != null) {
            MapParamWrapper paramWrapper = new MapParamWrapper(params);
            if (paramWrapper.contains("preauth_string")) {
                // Stored before the thread starts so that notifyResult can reach it from the
                // worker thread.
                mResultCallback = callback;
                Runnable aliSignTask = new Runnable() {
                    @Override
                    public void run() {
                        // An empty string is the fallback if the value cannot be read, and it is
                        // passed to payV2 unchanged.
                        doAliSignTask(paramWrapper.getString("preauth_string", ""));
                    }
                };
                Thread thread = new Thread(aliSignTask);
                thread.start();
            } else {
                PayLogUtils.w("HummerPay", MODULE, "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
                callback.onResult(1, null, null);
            }
        } else {
            PayLogUtils.w("HummerPay", MODULE, "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1, null, null);
        }
    }

    /**
     * 进行支付宝签约
     */
    private void doAliSignTask(final String preauth) {

        try {
            // payV2 returns a map. A missing resultStatus key gives null, which matches no code
            // and reports 1.
            Map<String, String> prePayResult = AliPayUtil.payV2((Activity) mContext, preauth, true);
            String resultInfo = prePayResult.get("result");// 同步返回需要验证的信息
            String resultStatus = prePayResult.get("resultStatus");
            LogUtil.fi("AliPayMethod", ("pay result: " + "resultInfo:" + resultInfo + " resultStatus:" + resultStatus));
            // 9000 gives 0, 6001 gives 2, and 8000 or 6004 give -1; any other status, including
            // null, gives 1.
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

        } catch (Exception e) {
            // A non-Activity mContext fails the cast inside the try and is reported as 1.
            e.printStackTrace();
            notifyResult(1);
        }
    }

    private void notifyResult(final int rtnCode) {
        // Nothing is reported if no callback was stored.
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(rtnCode, null, null);
                }
            });
        }
    }

}
