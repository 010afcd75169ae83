/*
 * Stand-in for the payment base library (package com.didi.payment.base.router.impl has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.router.impl;

import java.util.Map;

/**
 * Result of a routed page: whether it ended with RESULT_OK, and the extras it returned.
 */
public interface RouteCallback {

    void onResult(boolean result, Map<String, Object> params);
}
