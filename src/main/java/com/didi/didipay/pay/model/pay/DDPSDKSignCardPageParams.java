package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.Map;

/** Parameters of an in-house pay SDK call, as a page sends them (token and extra info). */
public class DDPSDKSignCardPageParams implements Serializable {
    public String token;
    public Map<String, Object> extInfo;
}
