/*
 * Stand-in for the face base SDK's camera manager: the capture pages that open the camera are
 * absent; it names the camera in use, the front one.
 */
package com.didichuxing.dfbasesdk.camera;

import android.hardware.Camera;

public class DiFaceCameraManager {

    private int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public int getCurrentCameraId() {
        return currentCameraId;
    }
}
