package com.didi.payment.thirdpay.openapi;

import android.app.Activity;
import android.content.Context;

/**
 * brief:支付宝支付api
 */
public interface IAliPayApi {

    /**
     * 添加支付宝支付回调
     *
     * @param callback
     */
    void addCallback(IAliPayCallback callback);

    /**
     * 移除支付宝支付回调
     */
    void removeCallback();

    /**
     * 签约
     *
     * @param activity
     * @param signData
     */
    void sign(Context activity, String signData);

    /**
     * 支付
     *
     * @param activity
     * @param orderStr
     */
    void pay(Activity activity, String orderStr);

    /**
     * 验证
     *
     * @param activity
     * @param verifyData
     */
    void verify(Context activity, String verifyData);

    /**
     * 检查支付宝是否安装
     *
     * @return
     */
    boolean isInstalled();
}
