package com.didi.thanos.debug.qr.camera3.cameracontroller;

import android.hardware.Camera;

/**
 * The open camera of the debug scanner (the android.hardware.Camera API) and the orientation its
 * preview is shown in.
 */
public class CameraController {
    private final Camera mCamera;
    /**
     * android.hardware.Camera has no getter for the display orientation, so the last value set is
     * kept here.
     */
    private int mDisplayOrientation;

    public CameraController(Camera camera) {
        mCamera = camera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    /**
     * Expects degrees the Camera API accepts: 0, 90, 180 or 270.
     */
    public void setDisplayOrientation(int degrees) {
        mDisplayOrientation = degrees;
        mCamera.setDisplayOrientation(degrees);
    }

    /**
     * A plain width and height pair.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
