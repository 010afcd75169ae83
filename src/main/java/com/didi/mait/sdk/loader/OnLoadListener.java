package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * Tells a bundle load's preparation, then its result or failure.
 */
public interface OnLoadListener {
    /** @param isNeedWaiting true when the load waits for an install to finish first */
    void onLoadPrepared(boolean isNeedWaiting);

    void onLoadSucceed(BundleResult result);

    void onLoadFailed(Exception e);
}
