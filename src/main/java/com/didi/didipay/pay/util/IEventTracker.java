package com.didi.didipay.pay.util;

import java.util.Map;

/** A host's event reporter for the pay SDK. */
public interface IEventTracker {
    /**
     * Receives every pay event while it is set, in place of Omega.
     */
    void trackEvent(String name, Map<String, Object> attrs);
}
