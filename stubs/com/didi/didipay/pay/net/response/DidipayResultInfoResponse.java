/*
 * Stand-in for the in-house pay SDK's server answers (package com.didi.didipay.pay.net.response
 * has no first-commit source): the pay result of a query (paid amount and order lines).
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayResultInfo;

public class DidipayResultInfoResponse extends DidipayBaseResponse {
    public DidipayResultInfo data;

    public DidipayResultInfo getResultInfo() {
        return data;
    }
}
