/*
 * Stand-in for the in-house pay SDK's server answers (package com.didi.didipay.pay.net.response
 * has no first-commit source): the order's pay info (amount, cards, balance, coupon).
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayGetPayInfo;

public class DidipayPayInfoResponse extends DidipayBaseResponse {
    public DidipayGetPayInfo payInfo;
}
