package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;

/**
 * Receives a WeChat pay, sign or mini-program result.
 */
public interface IWXPayCallback {

    /**
     * The sign channel ignores this result and polls the server instead.
     */
    void onResult(WXPayResult result);
}
