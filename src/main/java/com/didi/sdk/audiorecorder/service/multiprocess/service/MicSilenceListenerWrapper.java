/*
 * Relays microphone silence changes to an IMicSilenceListener, running each call as a task on the
 * shared executor so listener code does not hold the recorder's thread. A change that arrives
 * while no listener is set is dropped.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.service;

import com.didi.sdk.audiorecorder.IMicSilenceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

import java.util.concurrent.ExecutorService;

final class MicSilenceListenerWrapper implements AudioRecorder.OnMicSilenceListener {
    private IMicSilenceListener mListener;
    private ExecutorService mThreadPool;

    MicSilenceListenerWrapper(ExecutorService threadPool) {
        mThreadPool = threadPool;
    }

    public void setWrappedListener(IMicSilenceListener listener) {
        mListener = listener;
    }

    @Override
    public void onSilenceChanged(final boolean isSilence) {
        if (mListener != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onSilenceChanged(isSilence);
                    } catch (Exception e) {
                        // Unlike the other wrappers, failures here only print a stack trace and
                        // are not sent to LogUtil.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
