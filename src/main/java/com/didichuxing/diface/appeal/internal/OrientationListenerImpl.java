/*
 * Tracks the device orientation and turns it into the rotation for frames from the current camera.
 * Callers read it through getRotation, which stays 0 until the first usable event.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

class OrientationListenerImpl extends OrientationEventListener {

    OrientationListenerImpl(Context context, DiFaceCameraManager cameraManager) {
        super(context);
        this.mCameraManager = cameraManager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == -1) {//手机平放时候的角度
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraManager.getCurrentCameraId(), info);
            // Rounds to the nearest multiple of 90, so 50 gives 90 and 350 gives 360. A front
            // camera subtracts the result from its sensor orientation and a back camera adds it;
            // for example, sensor 270 with 90 gives 180 for the front camera.
            orientation = (orientation + 45) / 90 * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mRotation = (info.orientation - orientation + 360) % 360;
            } else { // back-facing camera
                mRotation = (info.orientation + orientation) % 360;
            }
        } catch (Exception e) {
            // A failed camera info lookup leaves the previous rotation in place.
            LogUtils.logStackTrace(e);
        }

    }

    int getRotation() {
        return mRotation;
    }

    private int mRotation;

    private final DiFaceCameraManager mCameraManager;
}
