/*
 * Contract for a web-based channel in which signing and paying each take a proxy object.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public interface IPayPalPayApi {
    void sign(WebSignProxy signProxy);

    void pay(WebPayProxy payProxy);
}
