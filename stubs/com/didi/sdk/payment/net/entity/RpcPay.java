/*
 * Stand-in for the older pay SDK's pay server replies (package com.didi.sdk.payment.net.entity has
 * no first-commit source): written from the app's callers.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.entity.PayCalculateInfo;


public class RpcPay extends RpcBase {
    public PayCalculateInfo data;
}
