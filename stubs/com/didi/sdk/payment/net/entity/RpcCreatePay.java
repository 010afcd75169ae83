/*
 * Stand-in for the older pay SDK's pay server replies (package com.didi.sdk.payment.net.entity has
 * no first-commit source): written from the app's callers.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;

import java.util.HashMap;

public class RpcCreatePay extends RpcBase {
    /** What the channel's app is handed to pay (appid, pay_string, ...). */
    public HashMap<String, Object> data;
}
