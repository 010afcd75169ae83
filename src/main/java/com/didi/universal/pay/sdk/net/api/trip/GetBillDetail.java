/*
 * Serializable request fields for getBillDetail: a token and an oid string.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

// 买单明细
@Api(name = "getBillDetail")
public class GetBillDetail implements Serializable {
    public String token;
    public String oid;
}
