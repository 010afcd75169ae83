package com.didi.payment.thirdpay.openapi;

import java.util.HashMap;

/**
 * brief:微信SDK API调用接口
 */
public interface IWXPayApi {

    /**
     * 注册一个app到微信sdk
     *
     * @param appId
     */
    void registerApp(String appId);

    /**
     * 反注册
     */
    void unregisterApp();

    /**
     * 检查微信是否支持支付，wx pay
     *
     * @return
     */
    boolean isSupportPay();

    /**
     * 检查微信是否支持支付，wx pay
     *
     * @return
     */
    boolean isSupportPayHK();
    /**
     * 检查微信是否支持签约支付，wx sign
     *
     * @return
     */
    boolean isSupportFreePay();

    /**
     * 检查微信是否支持支付分签约支付，wx sign
     *
     * @return
     */
    boolean isSupportZZFFreePay();
    /**
     * 检查wx是否安装
     *
     * @return
     */
    boolean isInstalled();

    /**
     * pay
     *
     * @param param
     */
    void pay(final HashMap<String, Object> param);

    /**
     * Same parameter map as pay. The implementation gates this call on isSupportPayHK instead of
     * isSupportPay.
     */
    void payHK(final HashMap<String, Object> param);
    /**
     * sign
     *
     * @param url
     */
    void sign(final String url);

    /**
     * The implementation passes an order string here, not a url, and rejects it when empty.
     */
    void signNew(final String url);

    /**
     * Takes both a business type and a query; the implementation rejects the call if either is
     * empty.
     */
    void zffSign(final String businessType,  String queryId);

    /**
     * verify
     *
     * @param url
     * @param signChannel
     * @param orderT
     */
    void verify(final String url, final int signChannel, final String orderT);

    /**
     * verify Mini app
     */
    void verifyWithMiniApp(final String miniProgId, final int miniProgType, final String path);

    /**
     * 设置微信的回调
     *
     * @param iwxPayCallback
     */
    void addCallback(IWXPayCallback iwxPayCallback);

    /**
     * 移除微信的回调
     */
    void removeCallback();

}
