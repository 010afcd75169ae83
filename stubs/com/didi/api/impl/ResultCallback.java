/*
 * Stand-in for the universal pay SDK's order-info result callback.
 */
package com.didi.api.impl;

import java.util.Map;

public interface ResultCallback {

    void onResult(boolean success, Map<String, Object> result);
}
