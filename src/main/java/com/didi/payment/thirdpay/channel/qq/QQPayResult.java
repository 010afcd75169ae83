package com.didi.payment.thirdpay.channel.qq;

/**
 * QQ wallet result as the pay methods read it: the wallet's retCode and retMsg.
 */
public class QQPayResult {
    public int errCode;
    public String errStr;
}
