/*
 * Downloads a speech file through a bound SpeechDownLoadService. download stores the request and
 * binds the service; once the connection arrives, the listener is registered and startDownload is
 * called with the stored values. Progress, completion and errors come back through an AIDL
 * listener stub that forwards each event to the caller's CallBack.
 */
package com.weltetor.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.weltetor.speech.aidl.IDownloadListener;
import com.weltetor.speech.aidl.IService;
import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;
import com.weltetor.speech.service.SpeechDownLoadService;

public class SpeechDownload {

    private final String TAG = "SpeechDownload--->";
    private Context mContext;
    private String mUrl;
    private String mFileName;
    private String mFileSize;
    private String mMd5;
    private IService mService;
    private CallBack mCallBack;

    public SpeechDownload (Context context){
        // Keeps the application context, so the binding is not tied to the caller's own context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * The arguments are only stored here and are read when the service connects. A second call
     * before that point replaces the first call's values and callback.
     */
    public void download(String url,String md5,String fileName, String fileSize,CallBack callBack){
        this.mCallBack = callBack;
        this.mUrl = url;
        this.mFileName = fileName;
        this.mFileSize = fileSize;
        this.mMd5 = md5;
        if (mContext != null){
            Intent intent = new Intent(mContext, SpeechDownLoadService.class);
            // BIND_AUTO_CREATE starts the service if needed, and the download itself begins later
            // in onServiceConnected.
            mContext.bindService(intent,mServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mService = IService.Stub.asInterface(iBinder);
            try {
                // Registering before starting lets the service report events from the beginning of
                // the download.
                mService.registerListener(mDownloadListener);
                mService.startDownload(mUrl,mMd5,mFileName,mFileSize);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                // mService is set to null only if unregisterListener does not throw.
                mService.unregisterListener();
                mService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.d(TAG,"onBindingDied--->");
        }
    };

    /**
     * Forwards each event to mCallBack, which download() must already have set.
     */
    private final IDownloadListener.Stub mDownloadListener = new IDownloadListener.Stub() {
        @Override
        public void onProgress(long readBytes, long fileSize) throws RemoteException {
            mCallBack.onProgress(readBytes,fileSize);
        }

        @Override
        public void onComplete(String filePath, String md5) throws RemoteException {
            mCallBack.onSuccess(filePath,md5);
            Log.d(TAG, "the file is complete");
        }

        @Override
        public void onError(String msg,int code) throws RemoteException {
            // The numeric code is mapped to a DownloadError, and the message is wrapped in a new
            // Exception.
            mCallBack.onFailure(new Exception(msg), DownloadError.fromCode(code));
            Log.e(TAG, "the download is error");
        }
    };

}
