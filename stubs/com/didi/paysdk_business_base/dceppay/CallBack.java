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

    /** The SDK's failure; a caller that takes no details hears it as onFailed(). */
    default void onFailed(String msg, Map map) {
        onFailed();
    }

    default void onFailed() {
    }

    void onCancel();
}
