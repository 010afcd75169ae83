package com.didi.didipay.pay;

/** The host's business parameters with the signed-in user's token. */
public interface IBizParamWithToken extends IBizParam {
    /**
     * The host's token for the signed-in user. This contract does not say whether it may be null.
     */
    String token();
}
