/*
 * Receives a download's start, its float progress, and the resulting file or the failure
 * exception.
 */
package com.didi.mait.sdk.http;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onProgress(float progress);

    void onSucceed(File file);

    void onFailed(Exception e);
}
