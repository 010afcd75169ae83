/*
 * Worker thread that takes part-download requests from a shared blocking queue and writes each
 * byte range into its place in the target file. For each request it opens an HTTP range request,
 * streams the body into a RandomAccessFile at the start position and updates the part's
 * DownloadInfo progress as it goes. It reports progress, cancel, failure and completion to the
 * request's DownloadDelivery. A record for a part that did not finish is saved through
 * DownloadDao, and a fully written stored record is deleted. quit() stops the loop and wakes a
 * thread that is blocked waiting.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

/**
 * 分发下载器
 */
public class DownloadDispatcher extends Thread {

    private static final String THREAD_NAME = "DownloadDispatcher-downloading";
    private static final String IDLE_THREAD_NAME = "DownloadDispatcher-Idle";
    private static final int BUFFER_SIZE = 100 * 1024;
    private static final String TAG = "UpgradeSDK_Download";
    /**
     * Set only when the stream reaches its end; it decides whether the record is saved or deleted.
     */
    private volatile boolean completed;
    private HttpClient.HttpFactory factory;
    private DownloadRequest request;
    private BlockingQueue<DownloadRequest> blockingDeque;
    private DownloadInfo downloadInfo;
    private DownloadDelivery delivery;
    private int threadId;
    private DownloadDao downloadDao;
    /**
     * Cleared by quit(); both the take loop and the copy loop check it.
     */
    private volatile boolean isRunning = true;
    private Context context;

    DownloadDispatcher(BlockingQueue<DownloadRequest> blockingDeque, HttpClient.HttpFactory factory, int threadId, DownloadDao downloadDao,
            Context context) {
        this.blockingDeque = blockingDeque;
        this.factory = factory;
        this.threadId = threadId;
        this.downloadDao = downloadDao;
        this.context = context;
    }

    @Override
    public void run() {
        while (isRunning) {

            try {
                // The thread name shows whether the worker is waiting or downloading.
                setName(IDLE_THREAD_NAME);
                //阻塞模式获取下载任务
                request = blockingDeque.take();
                setName(THREAD_NAME);
                downloadInfo = request.getDownloadInfo();
                UpLogger.d(TAG, "thread id is " + downloadInfo.threadId + " 开始工作");
                delivery = request.getDelivery();
                execute();
            } catch (InterruptedException e) {
                e.printStackTrace();
                UpLogger.d(TAG, "线程被 " + threadId + "打断了 completed" + completed);
                //走到这里就出现异常了，所以需要更新数据库
                if (downloadDao != null && !completed && downloadInfo != null) {
                    downloadDao.update(downloadInfo);
                }
                //将这个任务移除掉，去请求其他任务
                if (delivery != null) {
                    delivery.remove(request);
                }
            }
        }
    }

    private void execute() {
        // Reset for each request, because the flag is shared across the requests this thread
        // handles.
        completed = false;
        //通过工厂创建请求客户端
        HttpClient httpClient = factory.create(request.getUrl(), request.getStartPosition(), request.getEndPosition());
        InputStream inputStream = null;
        RandomAccessFile accessFile = null;
        try {
            httpClient.execute(false);
            UpLogger.d(TAG, "剩余下载的大小:" + Utils.getPrintSize(httpClient.getContentLength()));
            if (!httpClient.isSuccess()) {
                delivery.onFail(request, null, DownloadFileListener.CONNECTION_FAIL);
                return;
            }
            // A length of -1 means the server gave no content length, so the part is failed.
            if (httpClient.getContentLength() == -1) {
                delivery.onFail(request, null, DownloadFileListener.CONTENT_LENGTH_FAIL);
                return;
            }
            inputStream = httpClient.getBody();
            //RandomAccessFile可以设置起始位置的
            accessFile = new RandomAccessFile(request.getFile(), "rwd");
            // Parts write into the same file at their own offsets, so the seek keeps their ranges
            // apart.
            accessFile.seek(request.getStartPosition());
            transferData(accessFile, inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            delivery.onFail(request, e, DownloadFileListener.NETWORK_IO_FAIL);
            UpLogger.e(TAG, "download --- " + e.getMessage());
        } finally {
            //未下载完成时更新数据库记录
            if (downloadDao != null && !completed) {
                downloadDao.update(downloadInfo);
            }
            if (accessFile != null) {
                Utils.close(accessFile);
            }
            // Runs whether the download succeeded or failed.
            httpClient.close();
        }
    }

    private void transferData(RandomAccessFile accessFile, InputStream inputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        while (isRunning) {
            // Checked before each read. SocketTimeoutException is an IOException, so execute()
            // reports it as NETWORK_IO_FAIL.
            if (!Utils.isNetworkAvailable(context)) {
                throw new SocketTimeoutException("网络连接失败");
            }
            // Returns without marking the part complete, so execute() saves the record in its
            // finally block.
            if (request.isCanceled()) {
                delivery.onCancel();
                UpLogger.d(TAG, "线程 " + downloadInfo.threadId + " 取消任务");
                return;
            }
            len = inputStream.read(buffer);
            // A negative length means the stream has ended, which is the only path to completion.
            if (len < 0) {
                break;
            }
            accessFile.write(buffer, 0, len);
            //更新下载进度
            downloadInfo.progress += len;
            delivery.notifyProgress();
        }
        // A length of 0 or more here means the loop ended because isRunning was cleared, not
        // because the stream ended.
        if (len < 0) {
            completed = true;
            UpLogger.d(TAG, "线程 " + downloadInfo.threadId + " 下载完成" + downloadInfo);
            // The record is deleted only if it was stored (it has an id) and covers its whole
            // range; for example, start 0, end 1023 and progress 1024.
            if (downloadInfo.id != null && (downloadInfo.end - downloadInfo.start + 1) == downloadInfo.progress) {
                downloadDao.delete(downloadInfo);
            }
            delivery.onComplete(request);
        } else {
            UpLogger.d(TAG, "线程被主动停止了 结束文件读取任务");
        }

    }

    /**
     * Clearing the flag ends the loops, and interrupt() wakes a thread blocked in take(). A thread
     * in the middle of a transfer stops at its next loop check.
     */
    void quit() {
        isRunning = false;
        interrupt();
        UpLogger.d(TAG, "主动停止线程");
    }
}
