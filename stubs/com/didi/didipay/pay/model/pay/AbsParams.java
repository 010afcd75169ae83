/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

import com.didi.didipay.pay.DidipayUtmInfo;

import java.io.Serializable;
import java.util.Map;

/** What every SDK call carries: extra info, the calling app and channel (UTM). */
public class AbsParams implements Serializable {
    public Map<String, String> extInfo;
    public String sourceApp;
    public String sourceChannel;
    private DidipayUtmInfo utmInfo;

    public DidipayUtmInfo getUtmInfo() {
        return utmInfo;
    }

    public void setUtmInfo(DidipayUtmInfo utmInfo) {
        this.utmInfo = utmInfo;
    }
}
