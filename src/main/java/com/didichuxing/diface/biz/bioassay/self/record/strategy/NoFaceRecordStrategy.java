/*
 * Records a clip of the no-face state. Once NO_FACE_RECORD has held for ten seconds with no face
 * or EXIT in between, a delayed message starts recording and schedules its end recordTime later. A
 * face or EXIT cancels the pending start and, if recording, ends the clip at once; the scheduled
 * end takes the same path. Recording starts at most once per instance because first is cleared
 * when it does, and end() sets skip so the manager stops forwarding actions.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

public class NoFaceRecordStrategy extends AbsRecordStrategy {

    public static final int NO_FACE_RECORD_DELAY_START = 10000;

    private static final int MARK_NOT_FACE_DELAY_START = 1;
    private static final int MARK_NOT_FACE_DELAY_END = 2;
    private boolean markNoFaceDelay = true;

    public NoFaceRecordStrategy(int seconds, IMediaRecord mediaRecord) {
        super(seconds, mediaRecord);
    }

    /**
     * Default clip length is 10 seconds, separate from the fixed 10000 ms wait before recording
     * starts.
     */
    public NoFaceRecordStrategy(IMediaRecord mediaRecord) {
        super(10, mediaRecord);
    }


    @Override
    public RecordAction getAction() {
        return RecordAction.NO_FACE_RECORD;
    }

    @Override
    public void handle(RecordAction action) {
        switch (action) {
            case EXIT:
            case HAVE_FACE_RECORD://有人脸 则需要重作
                haveFaceAction();
                break;
            case NO_FACE_RECORD:
                noFaceAction();
                break;
        }
    }

    private void noFaceAction() {
        LogUtils.d(TAG, "NoFaceTimeMark  noFaceAction: markNoFaceDelay : " + markNoFaceDelay + "  first : " + first);
        // A start is already pending, so further NO_FACE_RECORD actions keep the original
        // countdown.
        if (!markNoFaceDelay) {
            return;
        }

        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            handler.removeMessages(MARK_NOT_FACE_DELAY_START);
            final Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_START);
            handler.sendMessageDelayed(message, NO_FACE_RECORD_DELAY_START);
        }
    }

    private void haveFaceAction() {
        LogUtils.d(TAG, "NoFaceTimeMark  haveFaceAction:  recording : " + recording());

        // Always cancels a pending start, so the face must stay away a full 10000 ms again before
        // recording begins.
        resetNoFaceDelay();
        if (!recording()) {
            return;
        }
        // Removes the scheduled end, so a face-triggered end() is not followed by a second one
        // from the timer.
        handler.removeMessages(MARK_NOT_FACE_DELAY_END);

        end();
    }

    @Override
    public void end() {
        super.end();

        skip = true;

        LogUtils.d(TAG, "NoFaceTimeMark  end : ");
    }

    /**
     * Public, so callers can cancel a pending start and let the countdown be armed again.
     */
    public void resetNoFaceDelay() {
        markNoFaceDelay = true;
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //无人脸 10s后开始计时
            case MARK_NOT_FACE_DELAY_START:
                if (!first) {
                    return true;
                }
                first = false;
                // Example: with no face from t=0, recording starts at t=10 s, and with the default
                // length the end message arrives at t=20 s.
                start();
                handler.removeMessages(MARK_NOT_FACE_DELAY_END);
                final Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_END);
                handler.sendMessageDelayed(message, recordTime);
                break;
            case MARK_NOT_FACE_DELAY_END:
                // The timeout reuses the face path. It clears the pending start, cancels the end
                // message and calls end() only while recording.
                haveFaceAction();
                break;
        }
        return true;
    }
}
