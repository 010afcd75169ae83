/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.Map;

/** Parameters of an in-house pay SDK call, as a page sends them (token and extra info). */
public class DDPSDKBindCardParams implements Serializable {
    public String token;
    public Map<String, Object> extInfo;
}
