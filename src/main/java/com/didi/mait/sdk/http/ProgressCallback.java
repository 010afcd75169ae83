package com.didi.mait.sdk.http;

/**
 * Gets byte counts, so a fraction is progress divided by total.
 */
public interface ProgressCallback {
    /** @param total bytes of the whole file; @param progress bytes of it received so far */
    void onProgress(long total, long progress);
}
