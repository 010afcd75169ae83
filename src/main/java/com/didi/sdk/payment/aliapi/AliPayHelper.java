/*
 * Starts a payment through the Alipay SDK on a new thread, using the pay_string entry of payInfo,
 * and marks that a result exists once the SDK call returns.
 */
package com.didi.sdk.payment.aliapi;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

@Deprecated
public class AliPayHelper implements IPayHelper {
    public final static String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * Starts false. It is set true only by the payment thread, and callers reset it through
     * setHasResult.
     */
    private boolean mHasResult = false;

    public AliPayHelper() {
    }

    @Override
    public void pay(final Activity activity, final HashMap<String, Object> payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(activity);
                // 调用支付接口
                aliPay.pay(String.valueOf(payInfo.get("pay_string")), true);
                // Set after the SDK call returns, whatever the payment outcome, because the call's
                // return value is ignored.
                setHasResult(true);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // pay returns as soon as the thread starts, so hasResult is still false right after it.
        payThread.start();
    }

    @Override
    public boolean hasResult() {
        return mHasResult;
    }

    @Override
    public void setHasResult(boolean hasResult) {
        mHasResult = hasResult;
    }

    public boolean isInstalled(Context context) {
        if (context == null) {
            return false;
        }

        return SystemUtil.isAppInstalled(context, ALIPAY_APK_PACKAGE_NAME);
    }

    @Override
    public boolean isSupport(Activity activity, String serviceTradeNo) throws UnsupportException {
        // Always reports support and never throws.
        return true;
    }

}
