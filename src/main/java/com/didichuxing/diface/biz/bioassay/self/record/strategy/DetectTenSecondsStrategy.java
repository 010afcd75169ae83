/*
 * Watches for an unbroken ten-second stretch without a face. When that happens it sends one
 * detectTenSeconds report and sets skip, so the manager stops feeding it. A NO_FACE_RECORD arms a
 * ten-second delayed message, while HAVE_FACE_RECORD or EXIT cancels it and re-arms the trigger.
 * It never calls start() or end(), so no media is recorded.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;

public class DetectTenSecondsStrategy extends AbsRecordStrategy {

    public static final int NO_FACE_RECORD_DELAY_START = 10000;

    private static final int MARK_NOT_FACE_DELAY_START = 1;
    private static final int MARK_NOT_FACE_DELAY_END = 2;
    private boolean markNoFaceDelay = true;

    public DetectTenSecondsStrategy(IMediaRecord mediaRecord) {
        super(10, mediaRecord);
    }

    @Override
    public void handle(RecordAction action) {
        // action must not be null: a switch on null throws NullPointerException.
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
        LogUtils.e(TAG, "DetectTenSecondsStrategy  noFaceAction: markNoFaceDelay : " + markNoFaceDelay + "  first : " + first);
        // markNoFaceDelay is false while a timer is pending, so repeated NO_FACE_RECORD actions do
        // not restart the countdown.
        if (!markNoFaceDelay) {
            return;
        }

        // Once the report has fired, first is false and no new timer is armed.
        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            handler.removeMessages(MARK_NOT_FACE_DELAY_START);
            final Message message = handler.obtainMessage(MARK_NOT_FACE_DELAY_START);
            handler.sendMessageDelayed(message, NO_FACE_RECORD_DELAY_START);
        }
    }

    private void haveFaceAction() {
        LogUtils.e(TAG, "DetectTenSecondsStrategy  haveFaceAction:  recording : " + recording());
        // Re-arming lets the next NO_FACE_RECORD start a fresh ten-second countdown. Removing the
        // pending message means a face seen at, say, 9 s cancels the report.
        markNoFaceDelay = true;
        handler.removeMessages(MARK_NOT_FACE_DELAY_START);
    }

    @Override
    public RecordAction getAction() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.e(TAG, "handleMessage: what : " + msg.what + " first : " + first);
        switch (msg.what) {
            //无人脸 10s后上报
            case MARK_NOT_FACE_DELAY_START:
                // Stops a second report if another start message was still queued after the first
                // one fired.
                if (!first) {
                    return true;
                }
                first = false;
                DiFaceAlphaReportHelper.detectTenSeconds();
                // Once it has reported, the manager passes over this strategy until skip(false) is
                // called.
                skip(true);
                break;
        }
        return true;
    }

}
