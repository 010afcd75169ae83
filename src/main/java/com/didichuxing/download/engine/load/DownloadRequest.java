/*
 * Describes one download and, as copies, one byte range of it. The Builder fills url, md5,
 * listener and progress interval. copy() then produces per-range instances that keep those fields
 * plus the delivery. File, range, DownloadInfo and the cancel flag start fresh and are set by the
 * manager before queuing.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.db.DownloadInfo;

import java.io.File;

/**
 * 下载请求
 * <p>
 * 每个分线程使用一份复制的Request，记录各自的下载区间和取消状态
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * 下载参数：url&progressInterval&md5
     */
    private String url;
    private int progressInterval;
    private String md5;

    /**
     * 下载监听器
     */
    private DownloadFileListener listener;

    /**
     * 下载进度分发器
     */
    private DownloadDelivery callback;

    /**
     * 是否已取消
     */
    private volatile boolean canceled = false;

    /**
     * 文件引用
     */
    private File file;

    /**
     * 下载开始
     */
    private long startPosition;

    /**
     * 下载结束
     */
    private long endPosition;

    /**
     * 下载对象
     */
    private DownloadInfo downloadInfo;


    /**
     * 构造器构建方法
     */
    public static class Builder {
        private String url;
        private int progressInterval;
        private String md5;
        private DownloadFileListener listener;

        /**
         * 设置下载URL
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置进度回调间隔，默认100
         */
        public Builder progressInterval(int progressPer) {
            this.progressInterval = progressPer;
            return this;
        }

        /**
         * 设置下载监听器
         */
        public Builder listener(DownloadFileListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置md5值
         */
        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        /**
         * 构建下载请求
         */
        public DownloadRequest builder() {

            // 设置参数默认值
            if (progressInterval == 0) progressInterval = 100;

            // A zero interval, including the unset one, is replaced by 100 before construction.
            return new DownloadRequest(this);
        }
    }

    public DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.listener = builder.listener;
        this.progressInterval = builder.progressInterval;
        this.md5 = builder.md5;
    }

    /**
     * 复制一份DownloadRequest，供分线程下载文件的一部分
     */
    public DownloadRequest(DownloadRequest another) {
        // Copies only the request-level fields. canceled starts false, and file, positions and
        // downloadInfo stay null or 0 until set, so canceling one copy leaves its siblings
        // untouched.
        this.url = another.url;
        this.listener = another.listener;
        this.callback = another.callback;
        this.progressInterval = another.progressInterval;
        this.md5 = another.md5;
    }

    public String getMd5() {
        return md5;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getStartPosition() {
        return startPosition;
    }

    /**
     * Absolute byte offset into the file. With endPosition it forms an inclusive range, for
     * example 0 to contentLength - 1 for a single piece.
     */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * For a resumed piece this is the stored row object itself, so progress adjustments the
     * manager makes land on that row.
     */
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public DownloadDelivery getDelivery() {
        return callback;
    }

    public void setDelivery(DownloadDelivery callback) {
        this.callback = callback;
    }

    /**
     * 返回下载URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 返回下载监听器
     */
    public DownloadFileListener getListener() {
        return listener;
    }

    /**
     * 取消
     */
    public void cancel() {
        // The flag is volatile, so a cancel written on one thread is visible to another thread
        // reading isCanceled.
        this.canceled = true;
    }


    /**
     * 是否取消
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 复制自己
     */
    public DownloadRequest copy() {
        return new DownloadRequest(this);
    }


    /**
     * 不用于优先级设置
     */
    @Override
    public int compareTo(DownloadRequest o) {
        // Returning 1 for every comparison gives the priority queue no ordering of its own between
        // requests.
        return 1;
    }
}
