package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

/** WeChat Pay Score (pay after use) prepay parameters, signed by the pay server. */
public class WxscoreParams {
    public String appid;
    public String mch_id;
    /**
     * The key is "package", a Java keyword, so the annotation maps it onto this field.
     */
    @SerializedName("package")
    public String mMackage;
    public String timestamp;
    public String nonce_str;
    public String sign_type;
    public String sign;
    public String miniprogram_businesstype;
}
