/*
 * Records a fixed-length clip once a face first appears. The first HAVE_FACE_RECORD posts a
 * message that starts recording and schedules its end recordTime later. Losing the face, or EXIT,
 * ends it early. All start and end work goes through Handler messages, so it runs in order on the
 * main looper, and after ending, skip is set so the manager stops sending actions.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

public class HaveFaceRecordStrategy extends AbsRecordStrategy {

    private static final int MARK_FACE_START = 0x01;
    private static final int MARK_FACE_DELAY_END = 0x02;

    /**
     * Default clip length is 10 seconds.
     */
    public HaveFaceRecordStrategy(IMediaRecord mediaRecord) {
        super(10, mediaRecord);
    }
    public HaveFaceRecordStrategy(int seconds,IMediaRecord mediaRecord) {
        super(seconds, mediaRecord);
    }

    @Override
    public RecordAction getAction() {
        return RecordAction.HAVE_FACE_RECORD;
    }

    @Override
    public void handle(RecordAction action) {


        switch (action) {
            case NO_FACE_RECORD:
            case EXIT:
                noFaceAction();
                break;
            case HAVE_FACE_RECORD:
                haveFaceAction();
                break;
        }
    }

    private void noFaceAction() {
        LogUtils.d(TAG, "HaveFaceTimeMark noFaceAction: " + recording());

        // Nothing to end if recording has not started or has already ended.
        if (!recording()) {
            return;
        }

        // Drops the scheduled timeout, so end() comes from the immediate message rather than also
        // from the timer.
        handler.removeMessages(MARK_FACE_DELAY_END);
        handler.obtainMessage(MARK_FACE_DELAY_END).sendToTarget();
    }

    private void haveFaceAction() {
        LogUtils.d(TAG, "HaveFaceTimeMark haveFaceAction: first : " + first);
        // Only the first face sighting starts a clip; later ones are ignored, even after the clip
        // ends.
        if (!first) {
            return;
        }
        first = false;
        handler.obtainMessage(MARK_FACE_START).sendToTarget();
    }

    @Override
    public void end() {
        super.end();
        LogUtils.d(TAG, "HaveFaceTimeMark  end: ");
        // Setting skip after the base end() makes the manager stop forwarding actions to this
        // strategy.
        skip = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MARK_FACE_START:
                start();

                // Clears any stale end message before scheduling this clip's end; e.g. a
                // recordTime of 10000 ends it 10 s after start.
                handler.removeMessages(MARK_FACE_DELAY_END);
                final Message message = handler.obtainMessage(MARK_FACE_DELAY_END);
                handler.sendMessageDelayed(message, recordTime);
                break;
            case MARK_FACE_DELAY_END:
                end();
                break;
        }
        return true;
    }
}
