/*
 * Passes events from the worker threads that download parts of one request to its
 * DownloadFileListener. Every callback is posted to the main thread through an executor backed by
 * a Handler. Progress is computed from the queue's total downloaded size, so
 * setDownloadRequestQueue must be called before the first progress report. Cancel and failure each
 * reach the listener only once. Completion is announced only when threadSize parts have finished,
 * through the file the provider renames by the request's md5.
 */
package com.didichuxing.download.engine.load;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程分发任务类
 */

public class DownloadDelivery {

    private DownloadFileListener listener;
    private long totalSize;
    private DownloadRequest request;
    private Handler handler;
    private int threadSize;
    /**
     * Counts finished parts and is compared with threadSize.
     */
    private AtomicInteger count;
    private Executor executor;
    private DownloadFileProvider fileProvider;
    private volatile boolean failed;
    private volatile boolean canceled;
    private DownloadRequestQueue queue;
    private long lastTime;

    void setDownloadRequestQueue(DownloadRequestQueue queue) {
        this.queue = queue;
    }

    DownloadDelivery(DownloadRequest request, int threadSize, long totalSize, DownloadFileProvider fileProvider) {
        this.handler = new Handler(Looper.getMainLooper());
        this.count = new AtomicInteger();
        this.listener = request.getListener();
        this.request = request;
        this.threadSize = threadSize;
        this.totalSize = totalSize;
        this.fileProvider = fileProvider;
        // Runs every listener callback on the main looper, whichever worker thread reports the
        // event.
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * 计算并分发下载进度
     */
    synchronized void notifyProgress() {
        // After a cancel or failure, no further progress is reported.
        if (canceled || failed) {
            return;
        }
        // Throws a NullPointerException if the queue was never set.
        long downloadedSize = queue.getCurrentDownloadSize();
        final int progress;

        //总大小小于1时直接视为100
        if (totalSize < 1) {
            progress = 100;
        } else {
            // For example, 512 of 2048 bytes gives (512*100.0)/2048 = 25.
            progress = (int) ((downloadedSize * 100.0) / totalSize);
        }
        // A value of 0 percent is never sent, so the first report is at least 1.
        if (request != null && (progress >= 1 && progress <= 100)) {
            onProgress(progress);
        }
    }

    private void onProgress(final int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    void onCancel() {
        // Only the first cancel reaches the listener, even when several part threads notice it.
        if (canceled) {
            return;
        }
        canceled = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    void onFail(DownloadRequest request, final Throwable throwable, final int type) {
        // Each failing part is removed from the queue, but only the first failure is passed to the
        // listener.
        remove(request);
        if (failed) {
            return;
        }
        failed = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFail(throwable, type);
            }
        });
    }

    void remove(DownloadRequest request) {
        if (queue != null) {
            queue.remove(request);
        }
    }

    void onComplete(final DownloadRequest request) {
        remove(request);
        final int completed = count.incrementAndGet();
        // Sends 100 percent for every finished part, before the completion check.
        onProgress(100);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (completed == threadSize) {
                    try {
                        // The count is taken when the part finishes, so only the part that
                        // brings it to threadSize completes.
                        listener.onComplete(fileProvider.rename(request.getMd5()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A rename failure is reported as CREATE_FILE_FAIL in place of completion.
                        listener.onFail(e, DownloadFileListener.CREATE_FILE_FAIL);
                    }
                }
            }
        });
    }
}
