/*
 * Stand-in for the camera preview library's host contract (com.didi.thanos.debug.qr.camera3.preview,
 * not in the tree): the calls the Thanos debug scanner's MyApplicationInterface answers.
 */
package com.didi.thanos.debug.qr.camera3.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.MotionEvent;

public interface ApplicationInterface {
    void touchEvent(MotionEvent event);

    void multitouchZoom(int new_zoom);

    void cameraSetup();

    void onContinuousFocusMove(boolean start);

    void cameraInOperation(boolean in_operation, boolean is_video);

    void cameraClosed();

    Context getContext();

    boolean useCamera2();

    Pair<Integer, Integer> getCameraResolutionPref();

    String getFocusPref(boolean is_video);

    boolean getTouchCapturePref();

    boolean getStartupFocusPref();

    String getPreviewRotationPref();

    int getCameraIdPref();

    float getFocusDistancePref();

    void setCameraIdPref(int cameraId);

    void setFocusPref(String focusValue, boolean is_video);

    void setZoomPref(int zoom);

    void setFocusDistancePref(float focusDistance);

    void requestCameraPermission();

    void requestStoragePermission();

    void onCameraError();

    void onFailedStartPreview();

    void hasPausedPreview(boolean paused);

    void layoutUI();

    void onDrawPreview(Canvas canvas);
}
