/*
 * Contract for a file download engine: start a request, look up the local file for a URL, cancel
 * all downloads and release resources.
 */
package com.didichuxing.download.engine;

import com.didichuxing.download.engine.load.DownloadRequest;

import java.io.File;

/**
 * 文件下载引擎
 */
public interface DownloadEngine {

    void cancelAll();

    File getDownloadFile(String urlStr);

    void downloadFile(DownloadRequest request);
    void release();
}
