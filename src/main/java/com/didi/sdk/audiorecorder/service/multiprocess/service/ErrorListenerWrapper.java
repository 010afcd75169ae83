/*
 * Hands each error code from the recorder to the shared executor, which calls the wrapped
 * IErrorListener on a pool thread instead of the recorder's own thread. Errors that arrive while
 * no listener is set are dropped.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IErrorListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.concurrent.ExecutorService;

final class ErrorListenerWrapper implements AudioRecorder.OnErrorListener {
    private IErrorListener mListener;
    private ExecutorService mThreadPool;

    ErrorListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    public void setWrappedListener(IErrorListener listener) {
        mListener = listener;
    }

    @Override
    public void onError(final int errorCode) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Any Exception from the listener is caught and logged with its code, so a
                    // failing callback stays inside this task.
                    try {
                        mListener.onError(errorCode);
                    } catch (Exception e) {
                        LogUtil.log("ErrorListenerWrapper -> callback onError fail. code = " + errorCode, e.getMessage());
                    }
                }
            });
        }
    }
}
