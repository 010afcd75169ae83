package com.didi.didipay.pay;

/** Where a pay request comes from (UTM channel), as the pages track it: the pay SDK's UTM model. */
public class DidipayUtmInfo extends com.didi.universal.pay.sdk.method.model.DidipayUtmInfo {
}
