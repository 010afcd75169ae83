/*
 * Records timestamps for the load stages of a hybrid page and counts intercepted requests served
 * from cache, offline resources or native networking. Each stage method writes
 * System.currentTimeMillis into a field that starts at -1. pageFinished sets the end time and
 * calls flush. flush marks the recorder flushed once the activity-start, page-start and
 * page-finish times are all set, and after that it returns at once; the beginLoadUrl time plays no
 * part in that check.
 */
package com.garmetro.garvilix.hybrid.framework;

import android.net.Uri;

public class FusionTimeRecorder {
    /* 容器Activity页面启动 */
    private long mActivityStartTime = -1;
    /* 加载H5页面Url */
    private long mBeginLoadUrl = -1;
    /* H5页面加载开始 */
    private long mPageStartTime = -1;
    /* H5页面加载结束 */
    private long mPageFinishTime = -1;
    private final String mUrl;

    private static final String OMEGA_KEY_PAGE_URL = "page_url";
    private static final String OMEGA_KEY_TOTAL_TIME = "total_time";
    private static final String OMEGA_KEY_WEBVIEW_INIT = "webview_init_time";
    private static final String OMEGA_KEY_FIRST_H5_TIME = "first_h5_time";
    private static final String OMEGA_KEY_RENDER_TIME = "render_time";
    private static final String OMEGA_KEY_FUSION_OPTIMIZE = "fusion_optimize";
    private static final String OMEGA_KEY_CACHE_COUNT = "cache_count";
    private static final String OMEGA_KEY_OFFLINE_COUNT = "offline_count";
    private static final String OMEGA_KEY_NATIVE_NET_COUNT = "native_net_count";
    private static final String OMEGA_KEY_SHOULD_INTERCEPT = "should_intercept";

    private int mCacheCount = 0;
    private int mOfflineCount = 0;
    private int mNativeNetCount = 0;
    /**
     * Once this is true it stays true, and every later flush returns early.
     */
    private boolean mHasFlushed = false;
    private final boolean mShouldIntercept;

    public FusionTimeRecorder(String url, boolean shouldIntercept) {
        mUrl = url;
        mShouldIntercept = shouldIntercept;
    }

    /**
     * @param fromCache 是否命中缓存
     */
    public void setFromCache(Uri shouldInterceptUri, boolean fromCache) {
        // A null URI counts nothing, and so does a false flag; the other two counters use the same
        // guard.
        if (shouldInterceptUri == null) {
            return;
        }
        if (fromCache) {
            ++mCacheCount;
        }
    }


    public void setFromNativeNet(Uri shouldInterceptUri, boolean fromOffline) {
        if (shouldInterceptUri == null) {
            return;
        }
        // The native-net count grows when the flag named fromOffline is true.
        if (fromOffline) {
            ++mNativeNetCount;
        }
    }

    /**
     * @param fromOffline 是否命中离线
     */
    public void setFromOffline(Uri shouldInterceptUri, boolean fromOffline) {
        if (shouldInterceptUri == null) {
            return;
        }
        if (fromOffline) {
            ++mOfflineCount;
        }
    }

    public void activityStarted() {
        mActivityStartTime = System.currentTimeMillis();
    }

    /** loadUrl 标记开始 */
    public void beginLoadUrl() {
        mBeginLoadUrl = System.currentTimeMillis();
    }

    /** 前端 onPageStart 标记开始 */
    public void pageStarted() {
        mPageStartTime = System.currentTimeMillis();
    }

    /** 前端 onPageFinished 标记结束 */
    public void pageFinished() {
        mPageFinishTime = System.currentTimeMillis();
        flush();
    }

    public void flush() {
        if (mHasFlushed){
            return;
        }
        // If any of these three is still -1, the flag stays false and a later explicit flush can
        // still set it.
        if (mActivityStartTime != -1 && mPageStartTime != -1 && mPageFinishTime != -1) {
            mHasFlushed = true;
        }
    }

}
