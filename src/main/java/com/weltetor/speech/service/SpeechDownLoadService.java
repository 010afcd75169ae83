/*
 * Offers the downloader to other processes as a bound service. Clients register an
 * IDownloadListener and call startDownload through the binder, and DownloadCallback passes
 * success, failure and progress on to that listener. isDownloading allows one download at a time:
 * it is set when a download starts and cleared when the callback reports success or failure.
 */
package com.weltetor.speech.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.weltetor.speech.aidl.IDownloadListener;
import com.weltetor.speech.aidl.IService;
import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;
import com.weltetor.speech.download.DownloadManager;

import java.io.File;

public class SpeechDownLoadService extends Service {
    private final String TAG = "SpeechDownLoadService--->";
    private IBinder mBinder;
    private final DownloadCallback mDownloadCallback = new DownloadCallback();
    private boolean isDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "the service is onBinder");
        // One binder is created lazily and returned to every client, so all clients share one
        // listener slot and one download flag.
        if (null == mBinder) {
            mBinder = new DownloadBinder();
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "the service is onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    class DownloadBinder extends IService.Stub {

        @Override
        public void registerListener(IDownloadListener listener) throws RemoteException {
            // Only one listener is kept, and registering replaces the previous one.
            mDownloadCallback.setListener(listener);
        }

        @Override
        public void unregisterListener() throws RemoteException {
            mDownloadCallback.setListener(null);
        }

        @Override
        public void startDownload(String url, String md5, String saveFilePath, String fileSize) throws RemoteException {
            // A call made while a download is running is ignored rather than queued.
            if (!isDownloading) {
                DownloadManager downloadManager = new DownloadManager(getApplicationContext());
                downloadManager.download(url, new File(saveFilePath), md5, mDownloadCallback);
            }
            isDownloading = true;
        }
    }

    class DownloadCallback implements CallBack {
        private IDownloadListener mListener;

        @Override
        public void onSuccess(String localPath, String md5) {
            // Cleared before the listener is told, so a new startDownload is accepted from that
            // point on.
            isDownloading = false;
            if (null != mListener) {
                try {
                    mListener.onComplete(localPath, md5);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Exception e, DownloadError errorType) {
            try {
                isDownloading = false;
                if (null != mListener) {
                    // A RemoteException from the listener's side is caught and printed, so the
                    // download thread carries on.
                    mListener.onError(e.getMessage(), errorType.getErrorCode());
                }
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }

        @Override
        public void onProgress(long total, long curr) {
            try {
                if (null != mListener) {
                    mListener.onProgress(total, curr);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void setListener(IDownloadListener listener) {
            mListener = listener;
        }
    }
}
