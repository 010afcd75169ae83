package com.didi.thanos.weex.manager;

import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds engine instances made ahead of time for a page URL; ThanosView takes one (once) instead of
 * making a new instance.
 */
public final class WXPreLoadManager {
    private static final WXPreLoadManager sInstance = new WXPreLoadManager();
    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();

    public static WXPreLoadManager getInstance() {
        return sInstance;
    }

    public synchronized void putPreInitInstance(String url, WXSDKInstance instance) {
        mInstances.put(url, instance);
    }

    /**
     * Removes the instance as it hands it out, so each preloaded instance goes to one caller only;
     * a null or unknown url gives null.
     */
    public synchronized WXSDKInstance offerPreInitInstance(String url) {
        return url == null ? null : mInstances.remove(url);
    }
}
