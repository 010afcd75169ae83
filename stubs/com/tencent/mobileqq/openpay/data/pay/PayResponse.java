/*
 * Stand-in for the QQ wallet open SDK: the pay response (which call it answers, the pay's serial
 * number; retCode 0 is a paid pay).
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String apiName = "pay";
    public String serialNumber = "";

    public boolean isSuccess() {
        return retCode == 0;
    }
}
