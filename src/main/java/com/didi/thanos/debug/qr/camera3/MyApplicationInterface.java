/*
 * Adapts the capture activity to the preview's ApplicationInterface. It supplies the activity as
 * the context, returns fixed answers for most preferences, and keeps the camera id, zoom and focus
 * distance in memory, restoring them from a Bundle. Focus-move, operation-state and drawing
 * callbacks are forwarded to a DrawPreview that this object creates and releases in onDestroy.
 * Permission requests are passed back to the activity.
 */
package com.didi.thanos.debug.qr.camera3;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;

import com.didi.thanos.debug.qr.CaptureExtendActivity;
import com.didi.thanos.debug.qr.camera3.preview.ApplicationInterface;
import com.didi.thanos.debug.qr.camera3.ui.DrawPreview;

public class MyApplicationInterface implements ApplicationInterface {
    private static final String TAG = "MyApplicationInterface";

    private final CaptureExtendActivity mMainActivity;
    private final DrawPreview mDrawPreview;

    private boolean mUsedFrontScreenFlash;// 是否使用使用前置灯光功能

    private int mCameraId = 0;// 当前打开哪个摄像头ID
    private int mZoomFactor = 0;// 当前缩放比例
    private float mFocusDistance = 0.0f;// 当前自动对焦的距离

    /**
     * When a saved Bundle is given, the three values are read back under the same keys that
     * onSaveInstanceState writes. A missing key, or a null Bundle, leaves camera 0, zoom 0 and
     * focus distance 0.0f.
     */
    public MyApplicationInterface(CaptureExtendActivity main_activity, Bundle savedInstanceState) {
        this.mMainActivity = main_activity;
        this.mDrawPreview = new DrawPreview(main_activity);

        if (savedInstanceState != null) {
            this.mCameraId = savedInstanceState.getInt("cameraId", 0);
            this.mZoomFactor = savedInstanceState.getInt("zoom_factor", 0);
            this.mFocusDistance = savedInstanceState.getFloat("focus_distance", 0.0f);
        }
    }

    /**
     * These keys must stay identical to those read in the constructor, or the values silently fall
     * back to their defaults after recreation.
     */
    public void onSaveInstanceState(Bundle state) {
        state.putInt("cameraId", this.mCameraId);
        state.putInt("zoom_factor", this.mZoomFactor);
        state.putFloat("focus_distance", this.mFocusDistance);
    }

    public void onDestroy() {
        if (mDrawPreview != null) {
            mDrawPreview.onDestroy();
        }
    }

    public DrawPreview getDrawPreview() {
        return mDrawPreview;
    }

    // 各种UI事件...
    @Override
    public void touchEvent(MotionEvent event) {

    }

    @Override
    public void multitouchZoom(int new_zoom) {

    }

    @Override
    public void cameraSetup() {
        // Clears any focus-move indicator left from a previous camera before the new setup is
        // drawn; cameraClosed does the same on close.
        this.mDrawPreview.clearContinuousFocusMove();
    }

    @Override
    public void onContinuousFocusMove(boolean start) {
        this.mDrawPreview.onContinuousFocusMove(start);
    }

    @Override
    public void cameraInOperation(boolean in_operation, boolean is_video) {
        // Screen brightness is handed back to the activity only when the camera stops operating
        // and the flag is set. Clearing the flag makes this happen once per use.
        if (!in_operation) {
            if (this.mUsedFrontScreenFlash) {
                this.mMainActivity.setBrightnessForCamera(false);
                this.mUsedFrontScreenFlash = false;
            }
        }
        // Forwarded for both start and stop, after any brightness reset, so the overlay always
        // tracks the operation state.
        this.mDrawPreview.cameraInOperation(in_operation);

    }

    @Override
    public void cameraClosed() {
        this.mDrawPreview.clearContinuousFocusMove();
    }

    @Override
    public Context getContext() {
        return mMainActivity;
    }

    @Override
    public boolean useCamera2() {
        return false;
    }

    @Override
    public Pair<Integer, Integer> getCameraResolutionPref() {
        return null;
    }

    @Override
    public String getFocusPref(boolean is_video) {
        return "";
    }

    @Override
    public boolean getTouchCapturePref() {
        return false;
    }

    @Override
    public boolean getStartupFocusPref() {
        return true;
    }

    @Override
    public String getPreviewRotationPref() {
        return "0";
    }

    @Override
    public int getCameraIdPref() {
        // Returns the id last set through setCameraIdPref or restored from the Bundle, defaulting
        // to 0.
        return mCameraId;
    }

    @Override
    public float getFocusDistancePref() {
        return mFocusDistance;
    }

    @Override
    public void setCameraIdPref(int cameraId) {
        this.mCameraId = cameraId;

    }

    @Override
    public void setFocusPref(String focusValue, boolean is_video) {

    }

    @Override
    public void setZoomPref(int zoom) {
        // Zoom has no getter here; the stored value only reaches onSaveInstanceState.
        this.mZoomFactor = zoom;
    }

    @Override
    public void setFocusDistancePref(float focusDistance) {
        this.mFocusDistance = focusDistance;
    }

    @Override
    public void requestCameraPermission() {
        this.mMainActivity.requestCameraPermission();
    }

    @Override
    public void requestStoragePermission() {
        this.mMainActivity.requestStoragePermission();
    }

    @Override
    public void onCameraError() {

    }

    @Override
    public void onFailedStartPreview() {

    }

    @Override
    public void hasPausedPreview(boolean paused) {

    }

    @Override
    public void layoutUI() {

    }

    @Override
    public void onDrawPreview(Canvas canvas) {
        this.mDrawPreview.onDrawPreview(canvas);
    }
}
