/*
 * Passes recorder error codes from a Binder stub to an AudioRecorder.OnErrorListener on the
 * supplied Handler and logs each one. The silence code also goes to a ResetConnectionStrategy,
 * which is called directly on the calling thread rather than through the handler.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IErrorListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.utils.LogUtil;

final class BinderErrorListener extends IErrorListener.Stub {

    AudioRecorder.OnErrorListener innerListener;

    private Handler mMainThreadHandler;
    private ResetConnectionStrategy mResetConnectionStrategy;

    BinderErrorListener(Handler handler, ResetConnectionStrategy strategy) {
        mMainThreadHandler = handler;
        mResetConnectionStrategy = strategy;
    }

    @Override
    public void onError(final int errorCode) {
        // Logged even when no listener is set, so every error code is recorded.
        LogUtil.log("onError : " + errorCode);
        //noinspection Duplicates
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (innerListener != null) {
                        innerListener.onError(errorCode);
                    }
                }
            });
        }
        // error code 16 is the silence error; the strategy decides whether to reset the connection
        if (errorCode == 16) {
            // Runs whether or not a listener is set, without waiting for the posted runnable.
            mResetConnectionStrategy.handleSilenceException();
        }
    }
}
