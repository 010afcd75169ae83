/*
 * Passes microphone-silence changes from a Binder stub to an AudioRecorder.OnMicSilenceListener by
 * posting them to the supplied Handler.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IMicSilenceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderMicSilenceListener extends IMicSilenceListener.Stub {

    AudioRecorder.OnMicSilenceListener innerListener;

    private Handler mMainThreadHandler;

    BinderMicSilenceListener(Handler handler) {
        mMainThreadHandler = handler;
    }

    @Override
    public void onSilenceChanged(final boolean isSilence) {
        //noinspection Duplicates
        if (innerListener != null) {
            // Each change is posted as its own runnable, so the listener sees true and false in
            // the order the calls arrived.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is re-read when the runnable runs, so one cleared after posting
                    // gets nothing.
                    if (innerListener != null) {
                        innerListener.onSilenceChanged(isSilence);
                    }
                }
            });
        }
    }
}
