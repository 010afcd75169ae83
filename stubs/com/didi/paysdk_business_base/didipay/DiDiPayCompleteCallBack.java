/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.didipay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.didipay;

import java.util.Map;

/**
 * Result of an in-house pay page (bind card, sign, password, face, result page).
 */
public interface DiDiPayCompleteCallBack {

    void onComplete(DDPSDKCode code, String message, Map map);
}
