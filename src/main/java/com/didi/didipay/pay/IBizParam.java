package com.didi.didipay.pay;

/** What the host app tells the pay SDK about the user's business context. */
public interface IBizParam {
    String cityId();
}
