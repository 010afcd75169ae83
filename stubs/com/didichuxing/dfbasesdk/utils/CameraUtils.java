/*
 * Stand-in for the face base SDK's camera helpers: whether the device has a front camera.
 */
package com.didichuxing.dfbasesdk.utils;

import android.hardware.Camera;

public class CameraUtils {

    public static boolean hasFacingFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
