package com.didi.universal.pay.sdk.method.model;

/** Alipay prepay parameters: the pay string. */
public class AliPayModel {
    /**
     * This name is camelCase, unlike the snake_case keys of the pre-auth and Huazhigo models.
     */
    public String payString;
}
