/*
 * Payment entry points for Alipay, which takes a prebuilt pay string and an Activity, and for QQ
 * and WeChat, which take parameter maps. Each reports its outcome through a PayCallback.
 */
package com.didi.payment.paymethod.open;

import android.app.Activity;

import com.didi.payment.paymethod.open.callback.PayCallback;

import java.util.HashMap;

public interface IPayApi {

    /**
     * 支付宝支付
     */
    void payAli(Activity activity, final String payString, PayCallback callback);

    /**
     * QQ支付
     */
    void payQQ(HashMap<String, Object> params, PayCallback callback);

    /**
     * 微信支付
     */
    void payWX(HashMap<String, Object> params, PayCallback callback);
}
