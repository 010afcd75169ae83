/*
 * Stand-in for the QQ wallet open SDK: a response that the QQ wallet app returns to the paying app.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -9999999;
    public String retMsg = "";
}
