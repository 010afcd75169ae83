/*
 * Stand-in for the camera preview library of the Thanos debug scanner
 * (com.didi.thanos.debug.qr.camera3.preview, not in the tree): shows the back camera's preview in
 * the given container through android.hardware.Camera, hands single frames to the decoder and
 * zooms; the host's ApplicationInterface is told of setup, errors and drawing.
 */
package com.didi.thanos.debug.qr.camera3.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.didi.thanos.debug.qr.camera3.PreviewCallback;
import com.didi.thanos.debug.qr.camera3.cameracontroller.CameraConfigurationManager;
import com.didi.thanos.debug.qr.camera3.cameracontroller.CameraController;

public class Preview implements SurfaceHolder.Callback {
    private final ApplicationInterface mApplicationInterface;
    private final CameraConfigurationManager mConfigManager;
    private final PreviewCallback mPreviewCallback = new PreviewCallback();
    private final View mOverlay;
    private SurfaceHolder mHolder;
    private CameraController mCameraController;
    private boolean mPreviewing;

    public Preview(ApplicationInterface applicationInterface, ViewGroup parent) {
        mApplicationInterface = applicationInterface;
        Context context = applicationInterface.getContext();
        mConfigManager = new CameraConfigurationManager(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        parent.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                mApplicationInterface.onDrawPreview(canvas);
            }
        };
        mOverlay.setWillNotDraw(false);
        parent.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CameraConfigurationManager getCameraConfigurationManager() {
        return mConfigManager;
    }

    public void onResume() {
        Context context = mApplicationInterface.getContext();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mApplicationInterface.requestCameraPermission();
            return;
        }
        openCamera();
    }

    public void onPause() {
        closeCamera();
    }

    public void onDestroy() {
        closeCamera();
    }

    private void openCamera() {
        if (mCameraController != null) {
            return;
        }
        try {
            Camera camera = Camera.open(mApplicationInterface.getCameraIdPref());
            if (camera == null) {
                mApplicationInterface.onCameraError();
                return;
            }
            mCameraController = new CameraController(camera);
            setCameraDisplayOrientation();
            mConfigManager.initFromCameraParameters(mCameraController);
            CameraController.Size size = mConfigManager.getCameraResolution();
            if (size != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            mApplicationInterface.cameraSetup();
            startPreview();
        } catch (RuntimeException e) {
            mCameraController = null;
            mApplicationInterface.onCameraError();
        }
    }

    private void startPreview() {
        if (mCameraController == null || mHolder == null || mPreviewing) {
            return;
        }
        try {
            mCameraController.getCamera().setPreviewDisplay(mHolder);
            mCameraController.getCamera().startPreview();
            mPreviewing = true;
            mApplicationInterface.cameraInOperation(true, false);
            mOverlay.invalidate();
        } catch (Exception e) {
            mApplicationInterface.onFailedStartPreview();
        }
    }

    private void closeCamera() {
        if (mCameraController == null) {
            return;
        }
        Camera camera = mCameraController.getCamera();
        if (mPreviewing) {
            camera.stopPreview();
            mPreviewing = false;
            mApplicationInterface.cameraInOperation(false, false);
        }
        camera.release();
        mCameraController = null;
        mApplicationInterface.cameraClosed();
    }

    /** Turns the preview so that it stands as the display does. */
    public void setCameraDisplayOrientation() {
        if (mCameraController == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mApplicationInterface.getCameraIdPref(), info);
        int degrees = 0;
        Context context = mApplicationInterface.getContext();
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        mCameraController.setDisplayOrientation(result);
    }

    /** Asks for the next preview frame; it comes to the handler as a message of the given kind. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (mCameraController != null && mPreviewing) {
            mPreviewCallback.setHandler(handler, message);
            mCameraController.getCamera().setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    public void zoomTo(int zoom) {
        if (mCameraController == null) {
            return;
        }
        Camera.Parameters parameters = mCameraController.getCamera().getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int value = Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
        parameters.setZoom(value);
        mCameraController.getCamera().setParameters(parameters);
        mApplicationInterface.setZoomPref(value);
    }

    public void increaseZoom() {
        if (mCameraController != null) {
            zoomTo(mCameraController.getCamera().getParameters().getZoom() + 1);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mApplicationInterface.layoutUI();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        closeCamera();
    }
}
