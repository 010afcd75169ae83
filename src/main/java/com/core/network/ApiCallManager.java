/*
 * Keeps one process-wide registry that maps a tag object to the set of ApiCall objects registered
 * under it, so every call for a tag can be cancelled together. get lazily builds the single
 * instance around a synchronized map. addCall creates a synchronized set for a tag on first use,
 * removeCall drops one call and discards a set it empties, and cancel cancels every call of a tag
 * and then forgets the tag.
 */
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
    /**
     * Volatile so that the double-checked locking in get never hands another thread a partly
     * constructed instance.
     */
    private volatile static ApiCallManager mInstance;

    private Map<Object, Set<ApiCall>> mCallMaps;

    private ApiCallManager() {
        mCallMaps = Collections.synchronizedMap(new HashMap<Object, Set<ApiCall>>());
    }

    public static ApiCallManager get() {
        if (mInstance == null) {
            synchronized (ApiCallManager.class) {
                // Checked again under the lock because two threads may both have seen null before
                // one of them entered.
                if (mInstance == null) {
                    mInstance = new ApiCallManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * A new tag's set is created under the lock after looking the tag up again, so concurrent adds
     * share one set.
     */
    public void addCall(Object tag, ApiCall call) {
        Set<ApiCall> calls = mCallMaps.get(tag);
        if (calls == null) {
            synchronized (ApiCallManager.class) {
                calls = mCallMaps.get(tag);
                if (calls == null) {
                    calls = Collections.synchronizedSet(new HashSet<ApiCall>());
                    mCallMaps.put(tag, calls);
                }
            }
        }

        calls.add(call);
    }

    /**
     * Returns true only when the call was in the tag's set; an emptied set is removed only for a
     * non-null tag.
     */
    public boolean removeCall(Object tag, ApiCall call) {
        Set<ApiCall> calls = mCallMaps.get(tag);
        if (calls != null) {
            boolean success = calls.remove(call);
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
            // Iterating a synchronized set needs its own lock held, or a concurrent add or remove
            // can throw ConcurrentModificationException.
            synchronized (calls) {
                for (ApiCall apiCall : calls) {
                    apiCall.cancel();
                }
            }

            calls.clear();
        }

        // Runs even when the tag had no set or an empty one.
        mCallMaps.remove(tag);
    }
}
