package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import java.util.HashMap;

/**
 * brief:QQ pay api
 */
public interface IQQPayApi {

    /**
     * 注册一个app到qq sdk
     *
     * @param appId
     */
    void registerApp(String appId);

    /**
     * 反注册
     */
    void unregisterApp();

    /**
     * 检查是否支持QQ支付
     *
     * @return
     */
    boolean isSupportPay();

    /**
     * 检查QQ是否支持签约支付
     *
     * @return
     */
    boolean isSupportFreePay();

    /**
     * 检查检查安装
     *
     * @return
     */
    boolean isInstalled();

    /**
     * do qq pay
     *
     * @param params
     */
    void pay(final HashMap<String, Object> params);

    /**
     * do qq sign
     *
     * @param activity
     * @param url
     */
    void sign(final Context activity, final String url);

    /**
     * 设置QQ回调
     *
     * @param iqqPayCallback
     */
    void addCallback(IQQPayCallback iqqPayCallback);

    /**
     * 移除qq的回调
     */
    void removeCallback();
}
