/*
 * Implements the download engine. On the caller's thread, downloadFile checks the network, rejects
 * duplicates, returns an already verified finished file, and prepares the temp file. It then hands
 * the rest to a single background executor. On that thread, startDownload either resumes from the
 * rows DownloadDao holds for the URL, or issues a HEAD request for the length and splits the byte
 * range into threadSize pieces. Each piece is a copy of the request with its own range and
 * DownloadInfo, and all pieces share one DownloadDelivery. Each piece is added to
 * DownloadRequestQueue, whose dispatcher threads do the transfer. The request and delivery fields
 * hold the most recent download and are overwritten by each new call.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 下载文件管理器实现
 * <p>
 * 下载文件步骤：
 * 1、检查文件是否存在。
 * 如果存在就MD5判断是否是同一个文件。
 * 2、获取文件长度，获取失败直接失败
 * 3、根据线程数来均匀获取长度
 * 4、把下载任务加入下载队列来执行
 */
public class DownloadFileManager implements DownloadEngine {

    private static final String TAG = "UpgradeSDK_FileManager";

    /**
     * http请求工厂
     */
    private HttpClient.HttpFactory factory;
    /**
     * 分线程数
     */
    private int threadSize;
    /**
     * 数据库
     */
    private DownloadDao downloadDao;
    /**
     * 文件缓存，存储，管理Provider
     */
    private DownloadFileProvider fileProvider;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 下载管理队列
     */
    private DownloadRequestQueue requestQueue;
    /**
     * 主线程handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 不为空：正在下载,多线程之间共享进度
     */
    private DownloadDelivery delivery;
    /**
     * 下载任务参数
     */
    private DownloadRequest request;

    /**
     * 子线程执行器
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 构造器——构建访求
     */
    public static class Builder {

        /**
         * 默认分线程为1个
         */
        private static final int DEFAULT_THREAD_SIZE = 1;

        /**
         * http请求工厂
         */
        private HttpClient.HttpFactory httpFactory;
        /**
         * 分线程数
         */
        private int threadSize;
        /**
         * 数据库
         */
        private DownloadDao downloadDao;
        /**
         * 文件缓存
         */
        private DownloadFileProvider fileProvider;
        /**
         * 上下文
         */
        private Context context;

        /**
         * Required: builder() throws NullPointerException if this is never set.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置 Engine Http请求工厂
         *
         * @param httpFactory Engine实例工厂
         */
        public Builder httpFactory(HttpClient.HttpFactory httpFactory) {
            this.httpFactory = httpFactory;
            return this;
        }

        /**
         * 设置数据库写入读取
         *
         * @param downloadDao 必须实现DownloadDao接口
         */
        public Builder downloadDao(DownloadDao downloadDao) {
            this.downloadDao = downloadDao;
            return this;
        }

        /**
         * 设置分线程数
         */
        public Builder threadSize(int threadSize) {
            // Zero, including the unset value, becomes 1 in builder(). The value sizes both the
            // dispatcher pool and the number of byte ranges a fresh download is split into.
            this.threadSize = threadSize;
            return this;
        }

        /**
         * 设置文件管理器
         */
        public Builder fileProvider(DownloadFileProvider fileProvider) {
            this.fileProvider = fileProvider;
            return this;
        }

        /**
         * 构建下载文件管理器
         */
        public DownloadFileManager builder() {
            // Context and DAO are mandatory and fail fast. The other three get defaults: the
            // HttpURLConnection-based factory, one thread, and the shared FileProvider singleton.
            if (context == null) {
                throw new NullPointerException("context must be not null");
            }

            if (downloadDao == null) {
                throw new NullPointerException("downloadDao must be not null");
            }

            // 设置默认值
            if (httpFactory == null) httpFactory = new HttpUrlConnectionClient.HttpUrlFactory();
            if (threadSize == 0) threadSize = DEFAULT_THREAD_SIZE;
            if (fileProvider == null) fileProvider = FileProvider.getInstance();
            return new DownloadFileManager(this);
        }
    }


    /**
     * The queue's dispatcher threads are created and started here, so a built manager already has
     * running worker threads until release() stops them.
     */
    public DownloadFileManager(Builder builder) {
        this.factory = builder.httpFactory;
        this.context = builder.context;
        this.threadSize = builder.threadSize;
        this.downloadDao = builder.downloadDao;
        this.fileProvider = builder.fileProvider;
        this.requestQueue = new DownloadRequestQueue(threadSize, factory, downloadDao, context);
        this.requestQueue.start();
    }

    /**
     * 停止所有下载请求
     */
    @Override
    public void cancelAll() {
        // Only marks tracked pieces canceled and forgets them. The dispatcher threads keep
        // running, unlike release().
        requestQueue.cancelAll();
    }

    /**
     * 下载文件：子线程执行
     */
    @Override
    public void downloadFile(final DownloadRequest request) {

        // 判断网络是否可用
        if (!Utils.isNetworkAvailable(context)) {
            // Network failure is reported synchronously on the caller's thread, unlike fail(),
            // which posts to the main thread.
            request.getListener().onFail(new IOException("net work not available"), DownloadFileListener.CONNECTION_FAIL);
            UpLogger.d(TAG, "当前网络不可用");
            return;
        }

        // 重复任务直接返回
        if (requestQueue.contains(request)) {
            // A duplicate gets no listener callback; the caller only sees the outcome of the
            // download already in flight.
            UpLogger.d(TAG, "下载任务已经存在了");
            return;
        }

        // Stored before the completion check because complete() reads this field rather than
        // taking the request as a parameter.
        this.request = request;

        // exist() returns the finished .apk only when its MD5 matches, deleting a mismatched one.
        // A hit is reported through onComplete synchronously on the caller's thread.
        final File exist = fileProvider.exist(request.getMd5());
        if (exist != null && exist.exists()) {
            UpLogger.d(TAG, "已经下载完成了");
            complete();
            return;
        }

        final File downloadFile;
        try {
            // 构建时存储目录可能还未初始化
            if (!fileProvider.isSpaceAvailable()) {
                // The storage directory is created lazily on the first download when the provider
                // has none yet.
                FileProvider.getInstance().intDownloadFileStorage(context);
            }

            // 创建文件缓存
            downloadFile = fileProvider.temp(request.getMd5());
        } catch (IOException e) {
            e.printStackTrace();
            // The temp file could not be prepared; this is reported on the calling thread.
            request.getListener().onFail(e, DownloadFileListener.CREATE_FILE_FAIL);
            return;
        }

        // Everything from here on runs on the single-thread executor, so the cache lookups and
        // HEAD requests of successive calls run one after another in submission order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startDownload(request, downloadFile);
            }
        });
    }

    /**
     * 停止所有下载请求
     */
    @Override
    public void release() {
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public File getDownloadFile(String md5) {

        if (TextUtils.isEmpty(md5)) return null;

        return fileProvider.source(md5);
    }

    /**
     * 创建下载文件，子线程执行
     */
    private void startDownload(final DownloadRequest request, final File downloadFile) {

        // 清空数据
        delivery = null;

        // 检查缓存文件中是否有该文件
        List<DownloadInfo> cache = downloadDao.get(request.getUrl());

        // 检查缓存，从缓存中启动下载
        if (cache != null && cache.size() > 0) {
            // Stored rows for this URL mean an interrupted download. Resuming reuses the ranges
            // saved then, not the current threadSize.
            startDownloadFileFromCache(request, downloadFile);
            return;
        }

        // 获取内容大小
        long contentLength;
        try {
            // A HEAD request gives the full size. An IOException from it, or from the free-space
            // check, is reported as a connection failure.
            contentLength = getContentLength(request);

            // 检查空间是否足够
            if (!fileProvider.spaceEnable(contentLength)) {
                // Not enough free storage for contentLength bytes.
                fail(request, new IOException("not enough space."), DownloadFileListener.NO_SPACE_FAIL);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 如果下载失败了，回调到主线程上返回文件下载结果
            fail(request, e, DownloadFileListener.CONNECTION_FAIL);
            return;
        }

        // HttpURLConnection reports -1 when the size is unknown. Without a size the file cannot be
        // split, so the download ends with code 1.
        if (contentLength == -1) {
            fail(request, new IllegalArgumentException("content length 返回-1"), 1);
            UpLogger.d(TAG, "content length 返回-1");
            return;
        }

        UpLogger.d(TAG, "总长度:" + Utils.getPrintSize(contentLength));

        startDownloadFile(request, contentLength, downloadFile);
    }

    /**
     * 文件已下载完成，回调完成结果
     */
    private void complete() {
        // Reached from downloadFile on the caller's thread, so onComplete here is not posted to
        // the main thread.
        request.getListener().onComplete(fileProvider.source(request.getMd5()));
    }

    /**
     * 如果下载失败了，回调到主线程上返回文件下载结果
     */
    private void fail(final DownloadRequest request, final Throwable throwable, final int code) {
        // Posting to the main-looper handler delivers these failures on the UI thread, whichever
        // worker detected them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.getListener().onFail(throwable, code);
            }
        });
    }

    /**
     * 从缓存中重新启动下载，子线程执行。
     * 更改startPostion位置,如果进度大于0，取进度-1为开始位置
     */
    private void startDownloadFileFromCache(DownloadRequest request, File file) {
        // Reads the rows again rather than reusing startDownload's list; each row becomes one
        // queued piece.
        List<DownloadInfo> downloadInfos = downloadDao.get(request.getUrl());

        if (downloadInfos == null) {
            // This path calls onFail directly on the executor thread, not through fail().
            request.getListener().onFail(new IOException("read cache file failed"), DownloadFileListener.CONNECT_DB_FAILED);
            return;
        }

        for (DownloadInfo info : downloadInfos) {
            DownloadRequest newRequest = request.copy();

            // 设置下载信息对象
            newRequest.setDownloadInfo(info);

            // 更改startPostion位置,如果进度大于0，取进度-1为开始位置
            newRequest.setStartPosition(info.start + (info.progress > 0 ? info.progress - 1 : 0));
            // When progress is positive, both the resume offset and the stored progress step back
            // one byte. For example, start 1000 and progress 500 resume at 1499 with progress 499,
            // so the last byte written is fetched again.
            info.progress = info.progress > 0 ? info.progress - 1 : 0;

            newRequest.setEndPosition(info.end);

            newRequest.setFile(file);

            UpLogger.d(TAG, "线程 " + info.threadId + " 已经下载了 " + Utils.getPrintSize(info.progress));

            // The first piece of this call creates the delivery, sized with the row count and the
            // row's fileSize. Every later piece in the loop shares it, so progress is summed
            // across threads.
            if (delivery == null)
                delivery = new DownloadDelivery(newRequest, downloadInfos.size(), info.fileSize, fileProvider);

            newRequest.setDelivery(delivery);

            // add() also gives the shared delivery a reference to the queue.
            requestQueue.add(newRequest);
        }
    }

    /**
     * 开始下载文件,子线程执行
     */
    private void startDownloadFile(DownloadRequest request, long contentLength, File downloadFile) {
        // Integer division, with the remainder going to the last piece. For example, 1000 bytes
        // over 3 threads gives average 333 and inclusive ranges 0-332, 333-665 and 666-999.
        long average = contentLength / threadSize;

        UpLogger.d(TAG, "平均长度:" + Utils.getPrintSize(average));

        for (int i = 0; i < threadSize; i++) {
            final DownloadRequest newRequest = request.copy();

            final long startPosition = average * i;

            long endPosition;
            if (i == threadSize - 1) {
                endPosition = contentLength - 1;
            } else {
                endPosition = average * (i + 1) - 1;
            }

            // The DownloadInfo carries url, range, piece index and total size, the same fields the
            // resume path reads back from stored rows.
            newRequest.setDownloadInfo(DownloadInfo.builder(request.getUrl(), startPosition, endPosition, i, contentLength));

            newRequest.setFile(downloadFile);

            if (delivery == null)
                delivery = new DownloadDelivery(newRequest, threadSize, contentLength, fileProvider);

            newRequest.setStartPosition(startPosition);
            newRequest.setEndPosition(endPosition);
            newRequest.setDelivery(delivery);

            requestQueue.add(newRequest);
        }
    }


    /**
     * 通过HEAD请求获取下载长度
     */
    private long getContentLength(DownloadRequest request) throws IOException {
        // Start and end of 0 mean no Range header is sent, so the HEAD response describes the
        // whole file.
        HttpClient httpClient = factory.create(request.getUrl(), 0, 0);
        httpClient.execute(true);
        return httpClient.getContentLength();
    }
}
