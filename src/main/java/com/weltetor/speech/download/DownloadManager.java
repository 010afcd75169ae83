/*
 * Runs a resumable download split into three blocks. download sends a HEAD request for the size,
 * then downloadTask, on a worker thread, loads the saved progress for each block, starts a
 * DownLoadTask for every unfinished block and polls them. Tasks report back through append, which
 * adds to the byte total sent as progress, and through callbackEvent, which sets the flag that
 * ends polling. Once every started task has finished, the saved progress is deleted and the file
 * is kept only if its MD5 matches the expected value.
 */
package com.weltetor.speech.download;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weltetor.speech.db.SpeechDBUtils;
import com.weltetor.speech.util.ComputerMD5;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private final String TAG = "DownloadManager--->";
    private HttpRpcClient client;
    private RpcServiceFactory factory;
    /**
     * Has three slots, so the file is always split into three blocks; a slot stays null when its
     * block was already complete.
     */
    private DownLoadTask[] loadTasks;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Saved byte count per block, keyed by block index 0 to 2.
     */
    private Map<Integer, Integer> mData = new ConcurrentHashMap<>();
    private Context mContext;
    private CallBack mCallBack;
    private volatile long mDownloadedSize;
    /**
     * Set by callbackEvent and read by the polling loop, which exits after its next sleep once any
     * task fails.
     */
    private volatile boolean mFailed;


    public DownloadManager(Context context) {
        mContext = context;
        factory = new RpcServiceFactory(context);
        client = (HttpRpcClient) factory.getRpcClient("https");
        loadTasks = new DownLoadTask[3];
    }

    public boolean download(final String url, final File saveFile, final String md5, final CallBack callBack) {
        if (null == saveFile) {
            callBack.onFailure(new Exception("the file ==null "),DownloadError.PARAMS_ERROR);
            return false;
        }

        final HttpRpcRequest request = new HttpRpcRequest.Builder().head(url).build();
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                long fileSize = -1;
                if (response.isSuccessful()) {
                    try {
                        // The size comes from the Content-Length of the HEAD response; a size of
                        // zero or less never starts the block tasks.
                        fileSize = response.getEntity().getContentLength();
                        if (fileSize > 0) {
                            downloadTask(url, saveFile, fileSize, md5, callBack);
                        } else {
                            callBack.onFailure(new Exception("the fileSize < 0 "), DownloadError.MD5_ERROR);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFailure(new Exception(response.getReason()), DownloadError.HTTP_ERROR);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                callBack.onFailure(e, DownloadError.NET_ERROR);
            }
        });
        return false;
    }

    private void downloadTask(final String url, final File saveFile, final long fileSize, final String md5, final CallBack callBack) {
        mCallBack = callBack;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Progress saved by earlier runs goes into mData and into the byte total, so the
                // first progress report includes it.
                Map<Integer, Integer> dbData = SpeechDBUtils.getInstance().getByUrl(mContext, url);
                if (!dbData.isEmpty()) {
                    for (Map.Entry<Integer, Integer> entry : dbData.entrySet()) {
                        mData.put(entry.getKey(), entry.getValue());
                        mDownloadedSize += entry.getValue();
                    }
                }
                long blockSize = getBlockSize(fileSize, loadTasks.length);
                // Saved progress is used only when it covers all three blocks and the file still
                // exists; otherwise every block starts again from zero.
                if (mData.size() != loadTasks.length || !saveFile.exists()) {
                    // 初始化数据
                    mData.clear();
                    for (int i = 0; i < loadTasks.length; i++) {
                        mData.put(i, 0);
                    }
                    mDownloadedSize = 0;
                }
                for (int i = 0; i < loadTasks.length; i++) {
                    long downloadLength = mData.get(i);
                    // A block whose saved count has reached blockSize counts as complete and gets
                    // no task.
                    if (downloadLength < blockSize) {
                        loadTasks[i] = new DownLoadTask(DownloadManager.this, mContext, url, saveFile, downloadLength, blockSize, i);
                        executor.submit(loadTasks[i]);
                    } else {
                        // 已下载过的block
                        loadTasks[i] = null;
                    }
                }
                // 插入数据
                SpeechDBUtils.getInstance().insertData(mContext, url, mData);
                // 轮训下载状态
                boolean isToUpdate;

                while (true) {
                    // isToUpdate is taken before the progress report and the sleep, so after the
                    // last task finishes the loop reports and sleeps once more before it verifies
                    // the file.
                    isToUpdate = false;
                    for (int i = 0; i < loadTasks.length; i++) {
                        if (loadTasks[i] != null && !loadTasks[i].isFinished()) {
                            // such downloads are not finished yet
                            isToUpdate = true;
                        }
                    }
                    callBack.onProgress(fileSize, mDownloadedSize);
                    SystemClock.sleep(500);
                    if (mFailed) {
                        break;
                    }
                    // When no task is still running, the progress rows are deleted before the MD5
                    // check, and a mismatch also deletes the file, so the next attempt starts from
                    // scratch.
                    if (!isToUpdate) {
                        // clear db
                        SpeechDBUtils.getInstance().delete(mContext,url);
                        try {
                            String downLoadMd5 = ComputerMD5.getFileMD5(saveFile);
                            // keep the file only if its md5 matches
                            if (md5.equals(downLoadMd5)) {
                                callBack.onSuccess(saveFile.getAbsolutePath(), md5);
                                Log.d(TAG, "onSuccess ==");
                            } else {
                                saveFile.delete();
                                callBack.onFailure(new Exception("the file md5 is error"), DownloadError.MD5_ERROR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
    }

    public void append(long size) {
        mDownloadedSize += size;
    }

    /**
     * Rounds up so that threadCount blocks cover the whole file; e.g. 10 bytes over 3 threads
     * gives 10 % 3 = 1, so blockSize is 3 + 1 = 4 and the ranges are 0-3, 4-7 and 8-11.
     */
    private long getBlockSize(long fileSize, int threadCount) {
        long currSize = fileSize % threadCount;
        long blockSize;
        if (currSize == 0) {
            blockSize = fileSize / threadCount;
        } else {
            blockSize = (fileSize / threadCount) + 1;
        }
        return blockSize;
    }

    /**
     * Every task that fails calls this, so one download can pass several failures to the callback.
     */
    public void callbackEvent(Exception e, DownloadError downloadError) {
        mFailed = true;
        if (null != mCallBack) {
            mCallBack.onFailure(e, downloadError);
        }
    }
}
