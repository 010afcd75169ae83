/*
 * Stand-in for the hybrid container's dev-mode runtime info (package com.didi.onehybrid.devmode has no first-commit source): written from the app's callers.
 */
package com.didi.onehybrid.devmode;

import com.didi.onehybrid.jsbridge.InvokeMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a page did through the bridge, for the dev-mode pages: each call made and the error code of
 * each failed call (by trace id).
 */
public class FusionRuntimeInfo {
    private final List<String> mBridgeInvokes = new ArrayList<>();
    private final Map<String, String> mBridgeExceptions = new LinkedHashMap<>();

    public synchronized void recordBridgeInvoke(InvokeMessage message) {
        mBridgeInvokes.add(message.getModuleName() + "." + message.getFunctionName());
    }

    public synchronized void recordBridgeException(String traceId, String errorCode) {
        mBridgeExceptions.put(traceId, errorCode);
    }
}
