/*
 * Downloads one byte range of a file with an HTTP Range request and writes it into its own place
 * in a save file shared with other instances. run only enqueues the request, and the body is read
 * in the client callback. Each chunk is written, added to this block's running count and to the
 * owning DownloadManager through append, and stored per url and thread id so the block can resume.
 * Failures go to callbackEvent, and isFinished, which the manager polls, turns true once either
 * callback ends.
 */
package com.weltetor.speech.download;

import android.content.Context;
import android.util.Log;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weltetor.speech.db.SpeechDBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DownLoadTask implements Runnable {
    private final String TAG = "DownLoadTask--->";
    private int mThreadId;
    private HttpRpcClient client;
    private RpcServiceFactory factory;
    private long mDownloadLength;
    /**
     * Counts this block's bytes on disk from the resumed amount onward, so the value stored in the
     * database is the block's total and not just this run's share.
     */
    private AtomicLong mDownloadedSize;
    private String mUrl;
    private File mSaveFile;
    private Context mContext;
    private static final int BUFFER_SIZE = 8192;
    private DownloadManager mDownloadManager;
    /**
     * Set at the end of both callbacks, so a task that failed also counts as finished for the
     * manager's polling loop.
     */
    private AtomicBoolean mIsFinish = new AtomicBoolean(false);


    public DownLoadTask(DownloadManager downloadManager, Context context, String url, File saveFile, long downloadLength, long blockSize, int threadId) {
        mDownloadManager = downloadManager;
        mContext = context;
        mSaveFile = saveFile;
        mUrl = url;
        mBlockSize = blockSize;
        mThreadId = threadId;
        mDownloadLength = downloadLength;
        mDownloadedSize = new AtomicLong(mDownloadLength);
        factory = new RpcServiceFactory(context);
        client = (HttpRpcClient) factory.getRpcClient("https");
    }

    @Override
    public void run() {
        // The block starts at blockSize * threadId and resumes after the bytes already saved; e.g.
        // blockSize 4, thread 1 and 2 saved bytes give startPos 4 + 2 = 6 and endPos 2 * 4 - 1 =
        // 7.
        final long startPos = mBlockSize * mThreadId + mDownloadLength;
        final long endPos = mBlockSize * (mThreadId + 1) - 1;

        HttpRpcRequest request = new HttpRpcRequest.Builder().get(mUrl).addHeader("RANGE", "bytes=" + startPos + "-" + endPos)
                .build();

        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                RandomAccessFile raf = null;
                InputStream is = null;

                try {
                    // Only 206 Partial Content is accepted; a plain 200 would carry the whole file
                    // and write all of it from startPos.
                    if (response.getStatus() != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("Unexpected response " + response.getStatus());
                    }
                    // Mode "rwd" makes each content write reach storage synchronously, and the
                    // seek places this block's bytes without touching the other blocks.
                    raf = new RandomAccessFile(mSaveFile, "rwd");
                    raf.seek(startPos);
                    is = response.getEntity().getContent();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        mDownloadedSize.addAndGet(len);
                        mDownloadManager.append(len);
                        // The stored count is updated after each write, so it never runs ahead of
                        // the file, and a resumed run fetches some bytes again rather than
                        // skipping any.
                        SpeechDBUtils.getInstance().update(mContext, mUrl, mThreadId, mDownloadedSize.get());
                    }
                    Log.d(TAG, "onSuccess " + response.getReason() + "==>");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, String.valueOf(e.getMessage()));
                    // Other exceptions are wrapped so the manager always gets an IOException, and
                    // its failure flag ends the polling loop.
                    mDownloadManager.callbackEvent(e instanceof IOException ? (IOException) e : new IOException(e), DownloadError.NET_ERROR);
                } finally {
                    mIsFinish.set(true);

                    try {
                        if (raf != null) {
                            raf.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                Log.d(TAG, "onFailure ==" + e.getMessage());
                mIsFinish.set(true);
                mDownloadManager.callbackEvent(e, DownloadError.NET_ERROR);
            }
        });
    }

    public boolean isFinished() {
        return mIsFinish.get();
    }

    private long mBlockSize;

    public long getDownloadLength() {
        return mDownloadedSize.get();
    }
}
