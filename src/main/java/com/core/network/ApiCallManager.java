package com.core.network;

import com.core.network.api.ApiCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 请求管理类
 */
public class ApiCallManager {
    private volatile static ApiCallManager mInstance;

    private Map<Object, Set<ApiCall>> mCallMaps;

    private ApiCallManager() {
        mCallMaps = new HashMap<>();
    }

    public static ApiCallManager get() {
        if (mInstance == null) {
            synchronized (ApiCallManager.class) {
                if (mInstance == null) {
                    mInstance = new ApiCallManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Two threads may both see no set for a new tag and each put its own, so one set and its call
     * can be replaced.
     */
    public void addCall(Object tag, ApiCall call) {
        Set<ApiCall> calls = mCallMaps.get(tag);
        if (calls == null) {
            synchronized (ApiCallManager.class) {
                if (calls == null) {
                    calls = Collections.synchronizedSet(new HashSet<ApiCall>());
                    mCallMaps.put(tag, calls);
                }
            }
        }

        calls.add(call);
    }

    public boolean removeCall(Object tag, ApiCall call) {
        Set<ApiCall> calls = mCallMaps.get(tag);
        if (calls != null) {
            boolean success = calls.remove(call);
            // The entry is dropped once its set empties, but a null tag keeps its entry.
            if (calls.isEmpty() && tag != null) {
                mCallMaps.remove(tag);
            }

            return success;
        }

        return false;
    }

    public void cancel(Object tag) {
        Set<ApiCall> calls = mCallMaps.get(tag);
        if (calls != null && !calls.isEmpty()) {
            // Iterating a synchronized set needs its lock held, or a concurrent add can break the
            // loop.
            synchronized (calls) {
                for (ApiCall apiCall : calls) {
                    apiCall.cancel();
                }
            }

            calls.clear();
        }

        // The tag's entry is removed even when no calls were registered under it.
        mCallMaps.remove(tag);
    }
}
