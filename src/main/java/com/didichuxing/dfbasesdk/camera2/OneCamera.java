/*
 * Wraps the legacy android.hardware.Camera API in a lazily created singleton that owns one camera
 * object and a dedicated "oneCamera" handler thread. asyncPrepareCamera has that thread open the
 * device and run a completion callback, while openCamera configures it (recording hint, preview
 * size taken from cameraWidth/cameraHeight, auto focus, frame rate, display orientation) and marks
 * the instance open. startPreview, autoFocus, the torch methods and closeCamera or
 * asyncCloseCamera then all act on the same mCamera. Every state change goes through
 * switchToState, and camera failures become strings passed to the ErrorListener. The layout
 * helpers size a preview view from the chosen camera size and the screen metrics.
 */
package com.didichuxing.dfbasesdk.camera2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 单例的仅调用基本机制的相机接口封装
 *
 */
public class OneCamera implements Camera.ErrorCallback {
    /**
     * Set true only at the end of a successful openCamera and cleared first when closing; while it
     * is true, openCamera returns the existing camera without reconfiguring it.
     */
    private volatile boolean open = false;
    /**
     * Volatile because the handler thread writes it in the OPEN and CLOSE messages while callers
     * read it from their own threads.
     */
    private volatile Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Changed only through switchToState, which rejects transitions it does not allow; exposed
     * through getState.
     */
    private int state = NO_CAMERA;
    private static final int NO_CAMERA = 0;
    private static final int OPEN_CAMERA = 1;
    private static final int PREVIEW = 2;
    private static final int FOCUS = 3;

    /**
     * frameRate 0 means no requested rate; fps holds the device preview rate read in openCamera.
     */
    private int frameRate = 0;
    private int fps;
    private static OneCamera single = null;
    private ErrorListener errorListener;
    private int cameraWidth;
    private int cameraHeight;
    /**
     * Rebuilt and overwritten on every call to either layout helper.
     */
    private RelativeLayout.LayoutParams layout_params;
    /**
     * Set together with cameraWidth/cameraHeight by the setters and used as the target area in
     * calBestPreviewSize; getParams overwrites the camera size but leaves these alone.
     */
    private int screenW, screenH;
    private Context context;


    private OneCamera() {
        oneCameraThread = new HandlerThread("oneCamera");
        oneCameraThread.start();
        oneCameraHandler = new OneCameraHandler(oneCameraThread.getLooper());
    }

    public static OneCamera getInstance() {
        if (single == null) {
            // 非线程安全
            single = new OneCamera();
        }
        return single;
    }

    /**
     * Receives strings of the form "call():" followed by the exception text or the camera error
     * code.
     */
    public static interface ErrorListener {
        abstract void onCameraError(String cameraErrorInfo);
    }

    /**
     * Static list of focus requests that have not completed yet; the request that empties it is
     * the one that cancels auto focus and restores PREVIEW.
     */
    private static List<Runnable> focusRunnableList = new LinkedList<Runnable>();

    private class FocusRunnable implements Runnable {
        private Camera.AutoFocusCallback callback;
        private boolean success;

        @Override
        public void run() {
            // remove returns true only while this request is still pending, so a request cleared
            // by clearFocusRunnable does not cancel focus. Focus is also left alone while other
            // requests remain outstanding.
            if (focusRunnableList.remove(this) && focusRunnableList.isEmpty()) {
                if (mCamera != null) {
                    try {
                        mCamera.cancelAutoFocus();
                    } catch (Throwable e) {
                        callbackError("mCamera.cancelAutoFocus():" + e);
                    }
                }
                switchToState(PREVIEW);
            }
            // success stays false on the 4000 ms timeout path; on the camera path it holds the
            // device's result.
            if (this.callback != null) {
                this.callback.onAutoFocus(this.success, mCamera);
            }
        }

    }

    /**
     * Run on the handler thread after the OPEN message has obtained a camera; it is not run when
     * Camera.open throws.
     */
    private Runnable onCameraPrepared;

    /**
     * Only opens the device on the handler thread; no parameters are set, so openCamera is still
     * needed and reuses the camera opened here.
     */
    public synchronized void asyncPrepareCamera(Runnable onOpenCameraFinish, int cameraId) {
        this.onCameraPrepared = onOpenCameraFinish;
        mCameraId = cameraId;
        if (oneCameraHandler != null) {
            Message message = new Message();
            message.what = OPEN_CAMERA_;
            oneCameraHandler.sendMessage(message);
        }

    }

    /**
     * Precondition: cameraWidth/cameraHeight already hold a supported preview size, set by the
     * setters or by getParams, because they are passed straight to setPreviewSize. Failures of
     * Camera.open or setParameters propagate to the caller.
     */
    public synchronized Camera openCamera(Context context, int cameraId) throws Throwable {
        if (this.open) {
            return this.mCamera;
        }
        // Also drops every queued message on the handler thread, including a pending OPEN or CLOSE
        // from the async methods.
        clearFocusRunnable();

        this.context = context;
        this.mCameraId = cameraId;

        // Reuses a camera already opened by asyncPrepareCamera instead of opening the device
        // twice.
        if (this.mCamera == null) {
            /* 启动摄像头 */
            this.mCamera = Camera.open(this.mCameraId);
        }
        // Routes device errors to onError and from there to the ErrorListener.
        this.mCamera.setErrorCallback(this);


        Camera.Parameters parameters = this.mCamera.getParameters();
        parameters.setRecordingHint(true);

        parameters.setPreviewSize(this.cameraWidth, this.cameraHeight);

        // Switches to "auto" only when the device lists it; otherwise the current focus mode is
        // kept.
        if (!"auto".equals(parameters.getFocusMode())) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains("auto")) {
                parameters.setFocusMode("auto");
            }
        }


        // Recorded before setFrameRate so that method can skip when the rate already matches;
        // getFps clamps this value later.
        this.fps = parameters.getPreviewFrameRate();

        if (frameRate > 0) {
            setFrameRate(parameters, frameRate);// 调之前会查看当前帧率满足，如果满足则不需要set这个参数
        }

        int angle = getCameraAngle(this.context);
        this.mCamera.setDisplayOrientation(angle);


        // On failure the error is reported and rethrown, open stays false and state is unchanged,
        // but mCamera stays assigned.
        try {
            this.mCamera.setParameters(parameters);
        } catch (Throwable e) {
            callbackError("mCamera.setParameters():" + e);
            throw e;
        }

        // OPEN_CAMERA is accepted from any state, so a reopen resets the state machine.
        switchToState(OPEN_CAMERA);
        this.open = true;
        return this.mCamera;
    }

    /**
     * 对于之前有set过Preview Callback但openCamera()过程中未再set的，相当于清除
     */
    public void setPreviewCallback(Camera.PreviewCallback callBack) {
        if (this.mCamera != null) {
            this.mCamera.setPreviewCallback(callBack);
        }
    }

    /**
     * Does nothing when no camera is held. The state moves to PREVIEW only from OPEN_CAMERA or
     * FOCUS.
     */
    public void startPreview(SurfaceTexture surfaceTexture) throws Exception {
        if (this.mCamera != null) {
            try {
                this.mCamera.setPreviewTexture(surfaceTexture);
            } catch (Exception e) {

                callbackError("mCamera.setPreviewTexture():" + e);
                throw e;
            }
            // Exceptions from startPreview propagate without being reported to the listener.
            this.mCamera.startPreview();
            switchToState(PREVIEW);
        }
    }

    /**
     * Leaves the state field unchanged, so a later autoFocus can still move it to FOCUS.
     */
    public void stopPreview() {
        if (this.mCamera != null) {
            try {
                this.mCamera.stopPreview();
            } catch (Throwable e) {
                callbackError("mCamera.stopPreview():" + e);
            }
        }
    }

    /**
     * Closes on the handler thread through the CLOSE message; the steps match closeCamera.
     */
    public synchronized void asyncCloseCamera() {
        if (this.oneCameraHandler != null) {
            Message message = new Message();
            message.what = CLOSE_CAMERA_;
            oneCameraHandler.sendMessage(message);

        }
    }

    public synchronized void closeCamera() {
        try {
            if (this.mCamera != null) {
                // Cleared first so a concurrent openCamera does not return a camera that is being
                // torn down.
                this.open = false;
                this.mCamera.stopPreview();
                // NO_CAMERA is accepted only from OPEN_CAMERA, so the state has to pass through
                // OPEN_CAMERA before the release.
                switchToState(OPEN_CAMERA);

                // Detaches the frame callback before release so that no frames arrive for a
                // released camera.
                this.mCamera.setPreviewCallback(null);
                this.mCamera.release();
                this.mCamera = null;

                switchToState(NO_CAMERA);
                clearFocusRunnable();
            }
        } catch (Exception e) {
            // If a step throws, mCamera may remain assigned while open is already false.
            callbackError("closeCamera():" + e);
        }
    }

    // 摄像头判别
    public int getCameraAngle(final Context context) {
        int rotateAngle = 90;
        CameraInfo camInfo = new CameraInfo();
        Camera.getCameraInfo(mCameraId, camInfo);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = wm.getDefaultDisplay().getRotation();

        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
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

        // Example for the front camera: orientation 270 and rotation 0 give (270+0)%360=270, then
        // (360-270)%360=90, which compensates for the mirrored image. Back camera: orientation 90
        // and rotation 90 give (90-90+360)%360=0.
        if (camInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            rotateAngle = (camInfo.orientation + degrees) % 360;
            rotateAngle = (360 - rotateAngle) % 360;
        } else {
            rotateAngle = (camInfo.orientation - degrees + 360) % 360;
        }

        return rotateAngle;
    }

    /**
     * Uses an exact match when the device supports one; otherwise picks the closest supported
     * rate. Example: supported [15,24,30] and a request of 25 give differences 10, 1 and 5, so 24
     * is chosen. On a tie the earlier entry wins because the comparison is strict.
     */
    private void setFrameRate(Camera.Parameters parameters, int frameRate) {
        if (this.fps == frameRate) {
            return;
        }
        List<Integer> frameRateList = parameters.getSupportedPreviewFrameRates();
        // An empty list leaves the device's current rate untouched.
        if (frameRateList.size() < 1) {
            return;
        }
        int setFps = 0;
        int dValueBiggest = Integer.MAX_VALUE;
        if (frameRateList.contains(frameRate)) {
            setFps = frameRate;
        } else {
            setFps = frameRateList.get(0);
            for (Integer fps : frameRateList) {
                int dValue = Math.abs(fps - frameRate);
                if (dValue < dValueBiggest) {
                    dValueBiggest = dValue;
                    setFps = fps;
                }
            }
        }
        parameters.setPreviewFrameRate(setFps);
    }

    /**
     * Registers the request and posts a 4000 ms timeout before asking the camera. Without a camera
     * only the timeout runs: it reports false and tries to restore PREVIEW. The state moves to
     * FOCUS only from PREVIEW.
     */
    public void autoFocus(final Camera.AutoFocusCallback callback) {
        final FocusRunnable focusRunnable = new FocusRunnable();
        focusRunnable.callback = callback;
        focusRunnable.success = false;
        focusRunnableList.add(focusRunnable);
        DiSafetyThreadManager.getUiHandler().postDelayed(focusRunnable, 4000);
        try {
            if (mCamera != null) {
                switchToState(FOCUS);
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // The camera answered, so the timeout is cancelled. The result is reposted
                        // to the UI handler only if the request was not already completed by the
                        // timeout or cleared by clearFocusRunnable, so each callback fires at most
                        // once.
                        DiSafetyThreadManager.getUiHandler().removeCallbacks(focusRunnable);
                        if (focusRunnableList.contains(focusRunnable)) {
                            focusRunnable.callback = callback;
                            focusRunnable.success = success;
                            DiSafetyThreadManager.getUiHandler().post(focusRunnable);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            callbackError("mCamera.autoFocus():" + e);
        }
    }

    /**
     * Reads the live parameters; returns null when no camera is held.
     */
    public Camera.Size getPreviewSize() {
        if (this.mCamera != null) {
            Camera.Parameters parameters = this.mCamera.getParameters();
            if (parameters != null) {
                return parameters.getPreviewSize();
            }
        }
        return null;
    }

    /**
     * 获取surfaceview的布局属性
     */
    public ViewGroup.LayoutParams getLayoutParams(int width) {
        // The argument is used as a flag: 1 selects the landscape variant and any other value
        // selects the portrait one.
        if (width == 1) {
            return getLandScapeLayoutParam();
        } else {
            return getPortraitLayoutParams();
        }
    }


    public ViewGroup.LayoutParams getLandScapeLayoutParam() {

        boolean isLandScape = false;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
        }

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: screen 1080x2340 with camera 1280x720 gives scaleheight 3.25 and scalewidth
        // 0.84375. The smaller scale wins, so height is 607 and width is 1080, and portrait
        // orientation yields LayoutParams(607,1080).
        float scaleheight = (screenHeight * 1.0f / cameraHeight);
        float scalewidth = (screenWidth * 1.0f / cameraWidth);
        float scale = Math.min(scaleheight, scalewidth);
        int height = (int) (cameraHeight * scale);
        int width = (int) (cameraWidth * scale);
        // Shrinks both sides by 0.85, passes height as the view width, and pushes the view down by
        // half the lost length. Example: 1080*0.85=918, so marginTop is (1080-918)/2=81.
        if (PhoneList2.isAdapterPhone()) {// 适配机型缩小至0.85倍
            height = (int) (cameraHeight * scale * 0.85);
            width = (int) (cameraWidth * scale * 0.85);
            layout_params = new RelativeLayout.LayoutParams(height, width);
            layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int marginTop = (int) ((scale * cameraWidth - width) / 2);
            layout_params.setMargins(0, marginTop, 0, 0);
        } else {
            if (isLandScape) {
                layout_params = new RelativeLayout.LayoutParams(Math.max(height, width), Math.min(height, width));
            } else {
                layout_params = new RelativeLayout.LayoutParams(Math.min(height, width), Math.max(height, width));

            }
            layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        return layout_params;
    }


    public ViewGroup.LayoutParams getPortraitLayoutParams() {

        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Camera sizes are landscape (width > height), so the screen width is matched against the
        // camera height and the screen height against the camera width. Example: 1080x2340 with
        // 1280x720 gives scales 1.5 and 1.83; 1.5 wins, producing 1080x1920 pinned to the top.
        float scaleheight = (screenWidth * 1.0f / cameraHeight);
        float scalewidth = (screenHeight * 1.0f / cameraWidth);
        float scale = Math.min(scaleheight, scalewidth);

        int height = (int) (cameraHeight * scale);
        int width = (int) (cameraWidth * scale);


        //竖屏
        if (isPortrait) {
            layout_params = new RelativeLayout.LayoutParams(Math.min(height, width), Math.max(height, width));

        } else {
            layout_params = new RelativeLayout.LayoutParams(Math.max(height, width), Math.min(height, width));

        }
        layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return layout_params;
    }


    /**
     * 打开闪光灯(如果获取状态错误就不进行开启，参数配置错误会导致照相出错)
     */
    public void torchOn() {
        // Changes the flash only when torch is listed. Any exception, including contains on a null
        // mode list from a device without flash, is reported and swallowed.
        if (this.mCamera != null) {
            try {
                Camera.Parameters parameters = this.mCamera.getParameters();
                List<String> flashModeList = parameters.getSupportedFlashModes();
                if (flashModeList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    this.mCamera.setParameters(parameters);
                }
            } catch (Throwable e) {
                callbackError("torchOn():" + e);
            }
        }
    }

    /**
     * 关闭闪光灯(如果获取状态错误就不进行关闭，参数配置错误会导致照相出错)
     */
    public void torchOff() {
        // Same guard as torchOn, applied to FLASH_MODE_OFF.
        if (this.mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> flashModeList = parameters.getSupportedFlashModes();
                if (flashModeList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    this.mCamera.setParameters(parameters);
                }
            } catch (Throwable e) {
                callbackError("torchOff():" + e);
            }
        }
    }

    /**
     * Cancels pending focus timeouts, empties the list so late camera results are ignored, and
     * drops every queued handler message.
     */
    private void clearFocusRunnable() {
        for (Runnable runnable : focusRunnableList) {
            DiSafetyThreadManager.getUiHandler().removeCallbacks(runnable);
        }
        focusRunnableList.clear();
        if (this.oneCameraHandler != null) {
            this.oneCameraHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Considers only landscape sizes and prefers 1280x720. Otherwise it takes the size whose area
     * is closest to screenWidth*screenHeight. Example: for a 1080x1920 target, 1920x1080
     * (difference 0) beats 1600x1200 (difference 153,600). If no landscape size exists, get(0)
     * throws.
     */
    private Camera.Size calBestPreviewSize(Camera.Parameters parameters, final int screenWidth, final int screenHeight) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();//预览
        List<Camera.Size> horizontalSizeList = new ArrayList<>();
        Camera.Size previewSize = null;
        for (Camera.Size size : previewSizes) {
            if (size.width > size.height) {//宽 > 高
                LogUtils.d("support preview w====" + size.width + ", h=" + size.height);
                horizontalSizeList.add(size);
                if (1280 == size.width && 720 == size.height) {
                    previewSize = size;
                }
            }
        }

        // 未找到1280x720时，选择面积最接近的尺寸
        if (previewSize == null) {
            Collections.sort(horizontalSizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size, Camera.Size t1) {
                    int abs1 = Math.abs(size.width * size.height - screenWidth * screenHeight);
                    int abs2 = Math.abs(t1.width * t1.height - screenWidth * screenHeight);
                    return abs1 - abs2;
                }
            });
            previewSize = horizontalSizeList.get(0);

        }
        LogUtils.i("use preview size, w====" + previewSize.width + ", h=" + previewSize.height);
        return previewSize;

    }

    /**
     * Chooses the size from screenW/screenH, stores it as cameraWidth/cameraHeight for
     * openCamera's setPreviewSize, and applies it right away. The returned height is width divided
     * by the aspect ratio, which gives the preview height up to float rounding. Example:
     * 1280/1.777… = 720.
     */
    public RelativeLayout.LayoutParams getParams(Camera mCamera) {

        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = calBestPreviewSize(parameters, screenW, screenH);

        cameraWidth = size.width;
        cameraHeight = size.height;
        parameters.setPreviewSize(size.width, size.height);


        mCamera.setParameters(parameters);

        float previewWidth = (size.width);
        float previewHeight = (size.height);
        float ratio_previewsize = previewWidth / previewHeight;
        RelativeLayout.LayoutParams cameraParames = new RelativeLayout.LayoutParams(size.width, (int) (size.width / ratio_previewsize));
        cameraParames.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return cameraParames;

    }

    /**
     * Message codes used only as Message.what; OPEN_CAMERA_ shares the value 1 with the
     * OPEN_CAMERA state but the two are never compared.
     */
    private static final int OPEN_CAMERA_ = 1;
    private static final int CLOSE_CAMERA_ = 5;
    HandlerThread oneCameraThread = null;
    OneCameraHandler oneCameraHandler = null;


    class OneCameraHandler extends Handler {

        public OneCameraHandler(final Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA_: {
                    try {
                        // A camera is opened only when none is held, and the prepared callback
                        // runs on this handler thread.
                        if (mCamera == null) {
                            mCamera = Camera.open(mCameraId);
                        }
                        if (onCameraPrepared != null) {
                            onCameraPrepared.run();
                        }
                    } catch (Throwable e) {
                        callbackError("openCamera():" + e);
                    }
                }
                break;
                case CLOSE_CAMERA_: {
                    try {
                        if (mCamera != null) {
                            // Same teardown order as closeCamera: clear open, stop preview, pass
                            // through OPEN_CAMERA, detach callback, release, then NO_CAMERA.
                            open = false;
                            mCamera.stopPreview();
                            switchToState(OPEN_CAMERA);

                            mCamera.setPreviewCallback(null);
                            mCamera.release();
                            mCamera = null;

                            switchToState(NO_CAMERA);
                            clearFocusRunnable();
                        }
                    } catch (Throwable e) {
                        callbackError("closeCamera():" + e);
                    }
                }
            }

        }
    }

    /**
     * Allowed transitions: anything to OPEN_CAMERA, OPEN_CAMERA to NO_CAMERA, OPEN_CAMERA or FOCUS
     * to PREVIEW, and PREVIEW to FOCUS; any other request leaves the state unchanged without an
     * error.
     */
    private void switchToState(int targetState) {
        switch (targetState) {
            case (NO_CAMERA): {
                if (OPEN_CAMERA == state) {
                    state = targetState;
                }
            }
            break;
            case (OPEN_CAMERA): {
                state = targetState;
            }
            break;
            case (PREVIEW): {
                if (OPEN_CAMERA == state || FOCUS == state) {
                    state = targetState;
                }
            }
            break;
            case (FOCUS): {
                if (PREVIEW == state) {
                    state = targetState;
                }
            }
            break;
            default:
                break;
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getState() {
        return state;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    /**
     * Also becomes the target width for calBestPreviewSize; getParams later overwrites cameraWidth
     * only.
     */
    public void setCameraWidth(int width) {
        this.cameraWidth = width;
        this.screenW = width;
    }

    public void setCameraHeight(int height) {
        this.cameraHeight = height;
        this.screenH = height;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Clamps and stores the rate: values of 1 or less and values above 30 both become 30. Example:
     * 60 → 30, 0 → 30, 24 → 24.
     */
    public int getFps() {
        if (this.fps <= 1) {
            this.fps = 30;
        } else if (this.fps > 30) {
            this.fps = 30;
        }
        return this.fps;
    }

    @Override
    public void onError(int error, Camera camera) {

        // The numeric error code is passed on as it is.
        callbackError("Camera.ErrorCallback.onError:" + error);
    }

    private void callbackError(String string) {
        // Messages are dropped when no listener is registered.
        if (this.errorListener != null && string != null) {
            this.errorListener.onCameraError(string);
        }
    }

}
