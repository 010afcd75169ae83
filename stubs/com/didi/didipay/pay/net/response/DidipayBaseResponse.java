/*
 * Stand-in for the in-house pay SDK's server answers (package com.didi.didipay.pay.net.response
 * has no first-commit source): the pay server's error code and message; 0 is success.
 */
package com.didi.didipay.pay.net.response;

import java.io.Serializable;

public class DidipayBaseResponse implements Serializable {
    public int error_code;
    public String error_msg;

    public boolean isSuccess() {
        return error_code == 0;
    }

    @Override
    public String toString() {
        return "{error_code=" + error_code + ", error_msg=" + error_msg + "}";
    }
}
