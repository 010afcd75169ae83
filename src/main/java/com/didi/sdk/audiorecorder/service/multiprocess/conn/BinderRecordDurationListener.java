/*
 * Forwards recording-duration ticks from a Binder stub to an AudioRecorder.DurationChangedListener
 * on the supplied Handler's thread.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IDurationChangedListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderRecordDurationListener extends IDurationChangedListener.Stub {

    AudioRecorder.DurationChangedListener innerListener;

    private Handler mMainThreadHandler;

    BinderRecordDurationListener(Handler handler) {
        mMainThreadHandler = handler;
    }

    @Override
    public void onTimeTick(final int recordDuration) {
        //noinspection Duplicates
        if (innerListener != null) {
            // Each tick is queued separately, so ticks reach the listener in arrival order, each
            // carrying the recordDuration it was called with.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (innerListener != null) {
                        innerListener.onTimeTick(recordDuration);
                    }
                }
            });
        }
    }
}
