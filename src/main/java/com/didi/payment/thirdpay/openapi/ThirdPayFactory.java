/*
 * Returns a new WeChat, QQ wallet or Alipay API object for the given context on every call, and
 * caches nothing.
 */
package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import com.didi.payment.thirdpay.channel.alipay.AliPayImpl;
import com.didi.payment.thirdpay.channel.qq.QQPayImpl;
import com.didi.payment.thirdpay.channel.wx.WXPayImpl;

/**
 * Creates the third-party pay channel APIs that the pay methods drive.
 */
public class ThirdPayFactory {

    /**
     * This WXPayImpl is the third-party channel class, not the sign channel of the same name.
     */
    public static IWXPayApi createWXPayApi(Context context) {
        return new WXPayImpl(context);
    }

    public static IQQPayApi createQQPayApi(Context context) {
        return new QQPayImpl(context);
    }

    public static IAliPayApi createAliPayApi(Context context) {
        return new AliPayImpl(context);
    }
}
