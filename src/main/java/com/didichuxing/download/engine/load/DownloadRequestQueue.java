/*
 * Holds the pieces waiting to be downloaded and the set of pieces currently tracked. add() puts a
 * piece both into the blocking queue the DownloadDispatcher threads take from and into
 * currentRequest. That set backs duplicate checks, summed progress and cancelAll, and entries
 * leave it through remove() or cancelAll(). start() must run after construction for any dispatcher
 * to exist.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.upgrade.util.UpLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 请求下载队列
 * <p>
 * 下载logic：
 * 1、DownloadRequest加入请求队列中
 * 2、Dispatcher线程从队列中获取下载任务
 * 3、对应每个下载任务执行从URL下载到file的任务。
 * <p>
 * start方法在构造完成后调用
 */
public class DownloadRequestQueue {

    private static final String TAG = "UpgradeSDK_RequestQueue";


    /**
     * 待下载任务队列，Worker线程用该队列取下载任务
     */
    private PriorityBlockingQueue<DownloadRequest> downloadQueue;

    /**
     * Http请求工厂
     */
    private HttpClient.HttpFactory factory;


    /**
     * 上下文
     */
    private Context context;

    /**
     * 下载数据库
     */
    private DownloadDao downloadDao;

    /**
     * 正在进行下载
     */
    private Set<DownloadRequest> currentRequest;


    /**
     * 下载RequestWorker
     */
    private DownloadDispatcher[] dispatcher;


    /**
     * The dispatcher array is only sized here; threads are created in start(). The capacity 4 is
     * only initial, since a PriorityBlockingQueue grows as needed.
     */
    DownloadRequestQueue(int threadCout, HttpClient.HttpFactory httpFactory, DownloadDao downloadDao, Context context) {
        this.currentRequest = Collections.newSetFromMap(new ConcurrentHashMap<DownloadRequest, Boolean>());
        this.downloadQueue = new PriorityBlockingQueue<>(4);
        this.dispatcher = new DownloadDispatcher[threadCout];
        this.downloadDao = downloadDao;
        this.factory = httpFactory;
        this.context = context;
    }

    /**
     * 启动所有线程，Worker从待下载任务队列中取出该任务进行下载
     */
    void start() {
        // Quitting existing dispatchers first lets start() run again without leaving old threads
        // working on the same queue.
        stop();

        for (int i = 0; i < this.dispatcher.length; i++) {
            DownloadDispatcher processor = new DownloadDispatcher(downloadQueue, factory, i, downloadDao, context);
            this.dispatcher[i] = processor;
            this.dispatcher[i].start();
        }
    }

    /**
     * 扔一个下载任务：插入到下载PriorityBlockingQueue中
     */
    void add(final DownloadRequest downloadRequest) {
        this.downloadQueue.add(downloadRequest);
        this.currentRequest.add(downloadRequest);
        // Each request passed here must already carry a delivery, or this line throws
        // NullPointerException.
        downloadRequest.getDelivery().setDownloadRequestQueue(this);
    }

    /**
     * 停止所有下载线程
     */
    void stop() {
        for (DownloadDispatcher request : this.dispatcher) {
            if (request != null) request.quit();
        }
    }

    /**
     * 控制重复下载同一个Apk重复进行下载
     */
    boolean contains(DownloadRequest request) {
        // Iterates over a copy so the loop sees a fixed snapshot while dispatchers add or remove.
        // A match is any tracked URL that the new URL ends with, so an identical URL always counts
        // as a duplicate.
        List<DownloadRequest> snapshot = new ArrayList<>(currentRequest);
        for (DownloadRequest download : snapshot) {
            if (download != null) {
                // 比较URL属性,有可能正在进行下载
                if (request.getUrl().endsWith(download.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除下载任务
     */
    void remove(DownloadRequest downloadRequest) {
        synchronized (this.currentRequest) {
            boolean remove = this.currentRequest.remove(downloadRequest);
            UpLogger.d(TAG, "移除下载任务" + remove + " " + downloadRequest);
        }
    }

    /**
     * 获取当前下载大小
     */
    long getCurrentDownloadSize() {
        if (this.currentRequest.size() == 0) return 0;

        long currentSize = 0;

        synchronized (this) {
            List<DownloadRequest> snapshot = new ArrayList<>(currentRequest);
            for (DownloadRequest downloadRequest : snapshot) {
                if (downloadRequest != null) {
                    // Sums the progress of each tracked piece's DownloadInfo; removed pieces no
                    // longer count. For example, pieces at 300 and 450 give 750.
                    currentSize += downloadRequest.getDownloadInfo().progress;
                }
            }
        }

        return currentSize;
    }

    /**
     * 取消所有下载请求
     */
    void cancelAll() {
        UpLogger.d(TAG, "取消" + currentRequest.size() + "个下载任务");
        List<DownloadRequest> snapshot = new ArrayList<>(currentRequest);
        for (DownloadRequest download : snapshot) {
            // Canceling only sets each piece's flag. Pieces still waiting in the blocking queue
            // stay there while the tracking set is emptied.
            download.cancel();
        }
        currentRequest.clear();
    }
}
