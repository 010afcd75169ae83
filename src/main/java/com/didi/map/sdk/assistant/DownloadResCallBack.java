package com.didi.map.sdk.assistant;

/** Progress and result of downloading the assistant's wake-up resources. */
public interface DownloadResCallBack {
    /**
     * Gives where the file was saved and under what name.
     */
    void onSuccess(String localPath, String fileName);

    void onFailure(Exception e, int errorCode);

    void onProgress(long current, long total);
}
