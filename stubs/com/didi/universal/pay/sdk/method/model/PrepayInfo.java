/*
 * Stand-in for the universal-pay core's prepay answer (its package has no first-commit files):
 * the per-channel parameters the pay methods read.
 */
package com.didi.universal.pay.sdk.method.model;

public class PrepayInfo {
    public AliPayModel zfbParams;
    public WeixinPayModel weixinParams;
}
