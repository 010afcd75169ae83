/*
 * Listener interface reporting a download's success path and MD5, its failure with an error kind,
 * and progress as total and current counts.
 */
package com.weltetor.speech.download;

public interface CallBack {

    void onSuccess(String path, String md5);

    void onFailure(Exception e, DownloadError errorType);

    void onProgress(long total, long curr);
}
