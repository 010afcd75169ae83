/*
 * Holds one thread's share of a download. It records the inclusive byte range the thread covers,
 * how many bytes it has written so far and the size of the whole file. Instances come from
 * builder() and are saved or removed through DownloadDao.
 */
package com.didichuxing.download.engine.db;

/**
 * 下载文件信息实体类
 */
public class DownloadInfo {

    /**
     * id可以为null
     */
    public Long id;
    /**
     * 线程id
     */
    public int threadId;
    /**
     * 下载文件链接
     */
    public String url;
    /**
     * 文件的起始下载位置
     */
    public long start;
    /**
     * 文件的最终位置
     */
    public long end;
    /**
     * 文件的当前下载进度记录
     */
    public long progress;
    /**
     * 文件总大小
     */
    public long fileSize;
    /**
     * 每个线程应该下载的大小
     */
    public long size;

    public static DownloadInfo builder(String url, long start, long end, int threadId, long fileSize) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.start = start;
        downloadInfo.end = end;
        // Both ends of the range are included, so start 0 and end 1023 give a size of 1024 bytes.
        downloadInfo.size = end - start + 1;
        downloadInfo.threadId = threadId;
        downloadInfo.fileSize = fileSize;
        return downloadInfo;
    }

    @Override
    public String toString() {
        return "DownloadInfo{ , threadId= " + threadId + ", url= '" + url + '\'' + ", start= " + start + ", end= " + end
                + ", progress= " + progress + ", fileSize= " + fileSize + ", size= " + size + " }";
    }
}
