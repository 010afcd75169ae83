/* Stand-in for the universal-pay core's Alipay prepay parameters: the pay string. */
package com.didi.universal.pay.sdk.method.model;

public class AliPayModel {
    public String payString;
}
