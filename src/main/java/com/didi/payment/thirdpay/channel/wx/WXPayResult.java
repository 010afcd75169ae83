package com.didi.payment.thirdpay.channel.wx;

/**
 * WeChat result as the pay methods read it: the SDK's errCode (0 paid, -2 cancelled, -5
 * unsupported, other failed) and errStr, with the transaction and openId of the response.
 */
public class WXPayResult {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
