package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

/**
 * Receives a QQ wallet pay result.
 */
public interface IQQPayCallback {

    void onResult(QQPayResult result);
}
