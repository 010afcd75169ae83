package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * brief:招商 pay
 */
public interface ICmbPayApi {
    /**
     * 签约
     *
     * @param signProxy
     */
    void sign(WebSignProxy signProxy);

    /**
     * 支付
     *
     * @param payProxy
     */
    void pay(WebPayProxy payProxy);
}
