/*
 * Same web-proxy pair as the other web channels: sign takes a WebSignProxy and pay takes a
 * WebPayProxy.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * brief:zft payApi
 */
public interface IZftPayApi {
    void sign(WebSignProxy signProxy);

    void pay(WebPayProxy payProxy);
}
