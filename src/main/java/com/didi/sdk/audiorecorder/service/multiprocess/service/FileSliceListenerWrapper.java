/*
 * Forwards the recorder's file events (an audio file being created, a file being sliced) to an
 * IFileSliceListener. Each event runs as a task on the shared executor, so listener code stays off
 * the caller's thread. Events that arrive while no listener is set are dropped, not kept for
 * later.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IFileSliceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.concurrent.ExecutorService;

final class FileSliceListenerWrapper implements AudioRecorder.FileSliceListener {
    private IFileSliceListener mListener;
    private ExecutorService mThreadPool;

    FileSliceListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    public void setWrappedListener(IFileSliceListener listener) {
        mListener = listener;
    }

    @Override
    public void onAudioFileCreated(final String filePath) {
        if (mListener != null) {
            // Each event becomes its own task. A single-thread executor runs them in arrival
            // order, but a multi-thread pool may run created and sliced callbacks out of order.
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onAudioFileCreated(filePath);
                    } catch (Exception e) {
                        // The whole exception is logged here, while the sliced callback logs only
                        // its message.
                        LogUtil.log("FileSliceListenerWrapper -> callback onAudioFileCreated fail. ", e);
                    }
                }
            });
        }
    }

    @Override
    public void onAudioFileSliced(final String filePath) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onAudioFileSliced(filePath);
                    } catch (Exception e) {
                        LogUtil.log("Failed to callback onAudioFileSliced listener", e.getMessage());
                    }
                }
            });
        }
    }
}
