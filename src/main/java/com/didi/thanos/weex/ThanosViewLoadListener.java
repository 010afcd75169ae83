package com.didi.thanos.weex;

/**
 * Told when a ThanosView has made its engine instance and when its page has rendered.
 */
public interface ThanosViewLoadListener {
    /**
     * Comes before onRenderFinish for the same load.
     */
    void onCreate();

    void onRenderFinish();
}
