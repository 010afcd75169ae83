/*
 * Callback contract for download events: progress in percent, the finished file, cancellation, and
 * failure with a throwable and one of the failure types declared here.
 */
package com.didichuxing.download.engine.load;

import java.io.File;

/**
 * 下载监听器
 */
public interface DownloadFileListener {

    /**
     * Failure type codes passed to onFail; the dispatcher and delivery report codes 1 to 4.
     */
    int CONNECTION_FAIL = 1;
    int CONTENT_LENGTH_FAIL = 2;
    int NETWORK_IO_FAIL = 3;
    int CREATE_FILE_FAIL = 4;
    int NO_SPACE_FAIL = 5;
    int PATCH_MD5_CHECK_FAIL = 6;
    int MD5_CHECK_FAIL = 7;
    int PATCH_FAIL = 8;
    int PATCH_CREATE_FILE_FAIL = 9;
    int CONNECT_DB_FAILED = 10;

    /**
     * 进度更新
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 下载完成
     */
    void onComplete(File file);

    /**
     * 下载失败
     *
     * @param throwable 异常
     * @param type      失败类型
     */
    void onFail(Throwable throwable, int type);

    /**
     * 取消下载
     */
    void onCancel();
}
