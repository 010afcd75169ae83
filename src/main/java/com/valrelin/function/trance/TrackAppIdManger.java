/*
 * Keeps a process-wide map from a hummer id to its omega app id, reached through a lazily created
 * holder instance; the ConcurrentHashMap lets threads put, read and remove entries without extra
 * locking.
 */
package com.valrelin.function.trance;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理hummerId对应的omegaAppId
 */
public class TrackAppIdManger {

    /**
     * ConcurrentHashMap rejects null keys and values, so passing a null id or value to putAppId,
     * getAppId or removeAppId throws NullPointerException instead of storing or ignoring it.
     */
    private ConcurrentHashMap<String, String> appIdMap = new ConcurrentHashMap<>();//属性存取容器

    public static TrackAppIdManger getInstance() {
        return TrackAppIdManger.SingleHolder.mInstance;
    }

    public void putAppId(String hummerId, String omegaId) {
        appIdMap.put(hummerId, omegaId);
    }

    public String getAppId(String hummerId) {
        return appIdMap.get(hummerId);
    }

    public void removeAppId(String hummerId) {
        appIdMap.remove(hummerId);
    }

    public void clear() {
        appIdMap.clear();
    }

    private static class SingleHolder {
        private static TrackAppIdManger mInstance = new TrackAppIdManger();
    }

}
