/*
 * Stand-in for the older pay SDK's Alipay login-prepare reply (package com.didi.sdk.pay.alipay.model
 * has no first-commit source): AlipayLoginStore names it as its answer type; no caller reads a
 * member of it.
 */
package com.didi.sdk.pay.alipay.model;

public class AlipayLoginInfo {
}
