/*
 * Stand-in for the in-house pay SDK's server answers (package com.didi.didipay.pay.net.response
 * has no first-commit source): a prepay or query answer with its data (bank name and phone on a
 * bank error).
 */
package com.didi.didipay.pay.net.response;

import java.util.Map;

public class DidipayQueryInfoResponse extends DidipayBaseResponse {
    public Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
