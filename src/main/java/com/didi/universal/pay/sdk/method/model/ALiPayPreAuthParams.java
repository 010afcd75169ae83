package com.didi.universal.pay.sdk.method.model;

/** Alipay pre-authorisation prepay parameters: the order string handed to Alipay. */
public class ALiPayPreAuthParams {
    /**
     * The field name is the key read from the answer, since no annotation renames it.
     */
    public String preauth_string;
}
