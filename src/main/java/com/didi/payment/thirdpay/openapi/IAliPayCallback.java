package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.alipay.AliPayResult;

/**
 * Receives an Alipay pay or sign result.
 */
public interface IAliPayCallback {

    void onResult(AliPayResult result);
}
