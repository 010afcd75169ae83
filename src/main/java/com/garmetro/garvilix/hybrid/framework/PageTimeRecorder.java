/*
 * Counts intercepted requests by source (cache, native network, offline) until reset sets all
 * three counts back to zero, and strips the query from page URLs for reporting. Each counter
 * method ignores a null URI and otherwise adds exactly one.
 */
package com.garmetro.garvilix.hybrid.framework;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class PageTimeRecorder {

    private static final String OMEGA_KEY_PAGE_URL = "page_url";
    private static final String OMEGA_KEY_TOTAL_TIME = "total_time";
    private static final String OMEGA_KEY_FUSION_OPTIMIZE = "fusion_optimize";
    private static final String OMEGA_KEY_CACHE_COUNT = "cache_count";
    private static final String OMEGA_KEY_OFFLINE_COUNT = "offline_count";
    private static final String OMEGA_KEY_NATIVE_NET_COUNT = "native_net_count";

    private int mUrlCacheCount = 0;
    private int mUrlOfflineCount = 0;
    private int mUrlNativeNetCount = 0;

    public void setFromCache(Uri shouldInterceptUri) {
        if (shouldInterceptUri == null) {
            return;
        }
        mUrlCacheCount++;
    }

    public void setFromNativeNet(Uri shouldInterceptUri) {
        if (shouldInterceptUri == null) {
            return;
        }
        mUrlNativeNetCount++;
    }

    public void setFromOffline(Uri shouldInterceptUri) {
        if (shouldInterceptUri == null) {
            return;
        }
        mUrlOfflineCount++;
    }

    public void reset() {
        mUrlCacheCount = 0;
        mUrlNativeNetCount = 0;
        mUrlOfflineCount = 0;
    }

    public void reportLoadTimeFromJSBridge(String url, String jsonStr) {

        // A page_url entry is added only for a non-empty URL, using the address with its query
        // removed.
        HashMap map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            map.put(OMEGA_KEY_PAGE_URL, getPrimaryUrl(url));
        }

    }

    /**
     * The URL is cut at the first '?', so "page?x=1&y=2" becomes "page"; a URL with no '?' is
     * returned unchanged.
     */
    private static String getPrimaryUrl(String url) {
        if (url.contains("?")) {
            int index = url.indexOf("?");
            return url.substring(0, index);
        }
        return url;
    }
}
