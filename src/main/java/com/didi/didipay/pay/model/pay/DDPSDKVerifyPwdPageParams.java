package com.didi.didipay.pay.model.pay;

import java.io.Serializable;

/** Parameters of the in-house pay password check page. */
public class DDPSDKVerifyPwdPageParams implements Serializable {

    public String token;
}
