/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.dceppay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.dceppay;

import java.util.Map;

/**
 * Result of a DCEP payment.
 */
public interface CallBack {

    void onSuccess();

    void onFailed(String msg, Map map);

    void onCancel();
}
