/*
 * Stand-in for the camera preview library's overlay painter (com.didi.thanos.debug.qr.camera3.ui,
 * not in the tree): darkens the preview outside the scan frame and outlines the frame.
 */
package com.didi.thanos.debug.qr.camera3.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.didi.thanos.debug.qr.CaptureExtendActivity;

public class DrawPreview {
    private final CaptureExtendActivity mActivity;
    private final Paint mPaint = new Paint();
    private boolean mFocusMoving;

    public DrawPreview(CaptureExtendActivity activity) {
        mActivity = activity;
    }

    public void onDestroy() {
        mFocusMoving = false;
    }

    public void clearContinuousFocusMove() {
        mFocusMoving = false;
    }

    public void onContinuousFocusMove(boolean start) {
        mFocusMoving = start;
    }

    public void cameraInOperation(boolean inOperation) {
    }

    public void onDrawPreview(Canvas canvas) {
        if (mActivity.getPreview() == null) {
            return;
        }
        Rect frame = mActivity.getPreview().getCameraConfigurationManager().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(mFocusMoving ? Color.YELLOW : Color.GREEN);
        canvas.drawRect(frame, mPaint);
    }
}
