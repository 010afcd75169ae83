package com.didi.universal.pay.sdk.method.model;

/** Alipay "pay after use" (Huazhigo) prepay parameters: the sign page opened without a middle page. */
public class HuazhigoParams {
    /**
     * The only parameter: the sign page's address, opened without a middle page.
     */
    public String no_middle_sign_url;
}
