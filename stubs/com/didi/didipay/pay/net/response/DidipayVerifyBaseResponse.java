/*
 * Stand-in for the in-house pay SDK's server answers (package com.didi.didipay.pay.net.response
 * has no first-commit source): the user center's answer (errno 0 is success) and its data.
 */
package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

public class DidipayVerifyBaseResponse {
    public int errno;
    public String errmsg;
    public JSONObject data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
