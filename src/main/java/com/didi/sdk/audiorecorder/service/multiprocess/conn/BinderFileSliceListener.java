/*
 * Receives file-created and file-sliced callbacks through a Binder stub and passes each file path
 * to an AudioRecorder.FileSliceListener by posting it to the supplied Handler, so the listener
 * runs on that handler's thread and not on the thread that delivered the call.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.Handler;

import com.didi.sdk.audiorecorder.IFileSliceListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

final class BinderFileSliceListener extends IFileSliceListener.Stub {

    /**
     * Set from within this package; while it is null, incoming events are dropped, not queued.
     */
    AudioRecorder.FileSliceListener innerListener;

    private Handler mMainThreadHandler;

    BinderFileSliceListener(Handler handler) {
        mMainThreadHandler = handler;
    }

    @Override
    public void onAudioFileCreated(final String filePath) {
        //noinspection Duplicates
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (innerListener != null) {
                        // Read again here because the listener may be cleared between posting and
                        // running; the path captured at call time is passed on unchanged.
                        innerListener.onAudioFileCreated(filePath);
                    }
                }
            });
        }
    }

    @Override
    public void onAudioFileSliced(final String filePath) {
        //noinspection Duplicates
        if (innerListener != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (innerListener != null) {
                        innerListener.onAudioFileSliced(filePath);
                    }
                }
            });
        }
    }
}
