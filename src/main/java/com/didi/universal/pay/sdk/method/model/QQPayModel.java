package com.didi.universal.pay.sdk.method.model;

/** QQ wallet prepay parameters, as QQPayMethod reads them. */
public class QQPayModel {
    /**
     * Each field name is a key of the answer. Renaming a field leaves it null.
     */
    public String appId;
    public String tokenId;
    public String bargainorId;
    public String sign;
    public String nonce;
}
