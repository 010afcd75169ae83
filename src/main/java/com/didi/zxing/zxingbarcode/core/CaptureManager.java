/*
 * Runs a CameraX barcode scanner for one activity: it gets the camera provider, binds a preview
 * and a YUV image-analysis use case, and passes each analyzed frame to a multi-format analyzer
 * whose results return through handleAnalyzeResult. Two volatile flags, isAnalyze and
 * isAnalyzeResult, decide which frames get decoded. onResume, onPause, onDestroy and the result
 * handler change them, and decode or decodeContinuous choose whether the first result stops
 * further decoding. A touch on the preview becomes tap-to-focus or pinch zoom. Torch, zoom and
 * focus act on the bound camera, so they do nothing until initCamera has bound one.
 */
package com.didi.zxing.zxingbarcode.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.didi.dqr.qrcode.ErrQRCodeProcessor;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.util.DecodeConfigUtil;
import com.didi.zxing.R;
import com.didi.zxing.zxingbarcode.analyzer.Analyzer;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeCallback;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeResult;
import com.didi.zxing.zxingbarcode.analyzer.MultiFormatAnalyzer;
import com.didi.zxing.zxingbarcode.camera.CameraConfig;
import com.didi.zxing.zxingbarcode.camera.CameraConfigFactory;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureManager {

    private static final String TAG = "DQR_CaptureManager";
    public  interface TorchListener{
        public void onTorchOn();
        public void onTorchOff();
    }
    private TorchListener torchListener;
    private StreamListener streamListener;
    private DecoratedBarcodeView barcodeView;
    private ComponentActivity activity;
    /**
     * Static, so every instance shares it. onRequestPermissionsResult reacts only to this code, so
     * the value passed to requestPermissions must match the code the activity forwards.
     */
    private static int cameraPermissionReqCode = 250;
    private boolean destroyed = false;
    /**
     * Only the three-argument constructor sets this. On Android M and later it sends startCamera
     * through the runtime permission request.
     */
    private boolean needPermissionCheck = false;

    /**
     * Multiplies the current zoom ratio by the gesture's incremental scale factor: ratio 2.0 with
     * factor 1.1 asks for 2.2, which zoomTo then clamps. Before a camera is bound it returns
     * false, so the detector keeps accumulating the scale instead of treating the step as handled.
     */
    private final ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            ZoomState zoomState = getZoomState();
            if (zoomState != null) {
                float zoomRatio = zoomState.getZoomRatio();
                zoomTo(zoomRatio * scaleFactor);
                return true;
            }
            return false;
        }
    };

    private ListenableFuture<ProcessCameraProvider> mCameraProviderFuture;
    private Camera mCamera;
    private ExecutorService analysisExecutor;

    private final BeepManager beepManager;

    /**
     * Tap-tracking state written by handlePreviewViewClickTap: whether the gesture still counts as
     * a tap, where it went down, and when.
     */
    private boolean isClickTap;
    private float mDownX;
    private float mDownY;
    private long mLastHoveTapTime;
    private LifecycleOwner cameraBindOwner;

    /**
     * Milliseconds between down and up for a tap.
     */
    private static final int HOVER_TAP_TIMEOUT = 150;
    /**
     * Pixels of finger movement allowed before a tap is cancelled.
     */
    private static final int HOVER_TAP_SLOP = 20;


    private Analyzer mAnalyzer;
    /**
     * Both flags are written on the main thread and read on the analysis executor, hence volatile.
     * isAnalyze false pauses decoding; isAnalyzeResult true means a result has been taken and
     * decoding is held.
     */
    private volatile boolean isAnalyze = true;
    private volatile boolean isAnalyzeResult = false;

    private enum DecodeMode{
        NONE,SINGLE,CONTINUOUS
    }

    /**
     * Stays NONE until decode or decodeContinuous is called; handleAnalyzeResult treats only
     * SINGLE as stop-after-first-result.
     */
    private DecodeMode decodeMode = DecodeMode.NONE;

    private boolean useTexture = false;

    private final boolean isNeedTouchZoom = true;

    public CaptureManager(ComponentActivity activity, DecoratedBarcodeView barcodeView, boolean needPermissionCheck){
        this(activity,barcodeView);
        this.needPermissionCheck = needPermissionCheck;
    }

    /**
     * Analyzer successes go through barcodeView.filter before handling. Every touch on the preview
     * first runs tap detection and is then fed to the pinch detector.
     */
    public CaptureManager(ComponentActivity activity, final DecoratedBarcodeView barcodeView){
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.mOnAnalyzeListener = new Analyzer.OnAnalyzeListener() {
            @Override
            public void onSuccess(BarcodeResult[] results) {
                handleAnalyzeResult(barcodeView.filter(results));
            }

            @Override
            public void onFailure(Exception e) { }
        };

        ScaleGestureDetector sgd = new ScaleGestureDetector(activity, mOnScaleGestureListener);
        barcodeView.getPreviewView().setOnTouchListener((v, event) -> {
            // 处理点击事件
            handlePreviewViewClickTap(event);
            // 处理双指放大缩小辅助扫码
            if (isNeedTouchZoom()) {
                // The detector's return value decides whether the touch counts as consumed.
                return sgd.onTouchEvent(event);
            }
            return false;
        });
        beepManager = new BeepManager(activity);
    }


    /**
     * Each call adds another observer bound to the activity lifecycle, and every switch to
     * STREAMING starts a center focus.
     */
    public void openCameraFocus() {
        barcodeView.getPreviewView().getPreviewStreamState().observe(activity, streamState -> {
            if (streamState.equals(PreviewView.StreamState.STREAMING)) {
                autoFocusAndMetering();
            }
        });
    }

    /**
     * The bind runs later on the main executor, once the provider future completes. A null owner
     * falls back to the activity. Any exception inside is recorded as "deviceError" and printed,
     * not rethrown, so callers never see a bind failure.
     */
    private void initCamera(LifecycleOwner owner){
        if (owner == null){
            owner = activity;
        }
        final LifecycleOwner lifecycleOwner = owner;
        final CameraConfig cameraConfig = CameraConfigFactory.createDefaultCameraConfig(activity);
        mCameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        mCameraProviderFuture.addListener(() -> {
            try {
                CameraSelector cameraSelector = cameraConfig.options(new CameraSelector.Builder());
                Preview preview = cameraConfig.options(new Preview.Builder());
                // useTexture is read only here, so it must be set before the camera starts.
                if (useTexture) {
                    barcodeView.getPreviewView().setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
                }
                barcodeView.getPreviewView().getPreviewStreamState()
                        .observe(lifecycleOwner, streamState -> {
                            if(streamState == PreviewView.StreamState.STREAMING){
                                if(streamListener !=null){
                                    streamListener.onStream();
                                }
                            } else if(streamState == PreviewView.StreamState.IDLE){
                                if(streamListener != null){
                                    streamListener.onIdle();
                                }
                            }
                        });
                preview.setSurfaceProvider(barcodeView.getPreviewView().getSurfaceProvider());
                // A new analyzer is built on each bind, replacing the earlier reference.
                mAnalyzer = new MultiFormatAnalyzer(
                        barcodeView.getSupportMultipleQRCodesScan(),
                        DecodeConfigUtil.getConfig(),
                        barcodeView.getDecodeFormats());

                ImageAnalysis imageAnalysis = cameraConfig.options(new ImageAnalysis.Builder()
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST));
                // One single-thread executor is reused across initCamera calls. Every frame is closed
                // even when it is skipped, because with STRATEGY_KEEP_ONLY_LATEST an unclosed
                // frame blocks delivery of the next one.
                if (analysisExecutor == null || analysisExecutor.isShutdown()) {
                    analysisExecutor = Executors.newSingleThreadExecutor();
                }
                imageAnalysis.setAnalyzer(analysisExecutor,
                    imageProxy -> {
                        // A frame is decoded only while resumed and while no result is held.
                        if(isAnalyze && !isAnalyzeResult){
                            ErrQRCodeProcessor.getInstance().start(activity);
                            if(mAnalyzer!=null){
                                mAnalyzer.analyze(imageProxy,mOnAnalyzeListener);
                            }
                        }
                        imageProxy.close();
                    });
                // 重新绑定前先解绑已有的用例
                if(mCamera != null) {
                    // Runs only when an earlier bind left a camera. stopCamera unbinds too but
                    // keeps mCamera, so a later bind also takes this path.
                    mCameraProviderFuture.get().unbindAll();
                }
                // get() returns at once here because the listener runs only after the future has
                // completed.
                mCamera = mCameraProviderFuture.get().bindToLifecycle(
                        lifecycleOwner, cameraSelector, preview, imageAnalysis);
            } catch (Exception e) {
                DqrStatisticsWrapper.getWrapper().stashReason("deviceError");
                e.printStackTrace();
            }
        },ContextCompat.getMainExecutor(activity));
    }

    public static int getCameraPermissionReqCode() {
        return cameraPermissionReqCode;
    }

    public static void setCameraPermissionReqCode(int cameraPermissionReqCode) {
        CaptureManager.cameraPermissionReqCode = cameraPermissionReqCode;
    }

    /**
     * Returns the LiveData's current value, which can be null before the camera emits its first
     * zoom state.
     */
    private ZoomState getZoomState() {
        if (mCamera != null) {
            return mCamera.getCameraInfo().getZoomState().getValue();
        }
        return null;
    }

    /**
     * 缩放相机
     */
    public void zoomTo(float ratio) {
        final ZoomState zoomState = getZoomState();
        if (zoomState != null) {
            final float maxZoomRatio = zoomState.getMaxZoomRatio();
            final float minZoomRatio = zoomState.getMinZoomRatio();
            // Clamps into the camera's range. With min 1.0 and max 8.0, ratio 10 becomes 8.0 and
            // 0.5 becomes 1.0. The statistic gets the truncated integer, so 2.7 is stored as 2.
            final float zoom = Math.max(Math.min(ratio, maxZoomRatio), minZoomRatio);
            DqrStatisticsWrapper.getWrapper().stashZoom((int)zoom);
            mCamera.getCameraControl().setZoomRatio(zoom);
        }
    }

    /**
     * A tap needs one pointer, must stay within 20 px of the down point and must lift within 150
     * ms. Multi-finger events are ignored, so a pinch never triggers focus. A move back inside the
     * slop makes the gesture a tap again.
     */
    private void handlePreviewViewClickTap(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickTap = true;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mLastHoveTapTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (distance(mDownX, mDownY, event.getX(), event.getY()) < HOVER_TAP_SLOP) {
                        isClickTap = true;
                    } else {
                        isClickTap = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Down at 1000 ms and up at 1120 ms gives 1150 > 1120, so focus runs; up at
                    // 1160 ms does not.
                    if (isClickTap && mLastHoveTapTime + HOVER_TAP_TIMEOUT > System.currentTimeMillis()) {
                        startFocusAndMetering(event.getX(), event.getY());
                    }
                    break;
            }
        }
    }

    /**
     * x and y are the touch coordinates on the preview view, turned into a metering point by the
     * view's own factory.
     */
    private void startFocusAndMetering(float x, float y) {
        final PreviewView previewView = barcodeView.getPreviewView();
        MeteringPointFactory factory = previewView.getMeteringPointFactory();
        MeteringPoint point = factory.createPoint(x, y);
        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
        focusAndMetering(action);
    }

    public void autoFocusAndMetering() {
        final PreviewView previewView = barcodeView.getPreviewView();
        // Center is the view's position in its parent plus half its size, e.g. x 0 and width 1080
        // give 540.
        float x = previewView.getX() + previewView.getWidth() / 2f;
        float y = previewView.getY() + previewView.getHeight() / 2f;
        MeteringPointFactory factory = previewView.getMeteringPointFactory();
        // The focus region is one sixth of the view and the exposure region one quarter, both
        // centered on the same point.
        MeteringPoint autoFocusPoint = factory.createPoint(x, y, 0.16666667F);
        MeteringPoint afMeteringPoint =
                factory.createPoint(x, y, 0.25F);
        FocusMeteringAction focusMeteringAction = new FocusMeteringAction
                .Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
                .addPoint(afMeteringPoint, FocusMeteringAction.FLAG_AE)
                .build();
        focusAndMetering(focusMeteringAction);
    }

    /**
     * Skipped with no error when no camera is bound or the camera rejects the action.
     */
    private void focusAndMetering(FocusMeteringAction action) {
        if (mCamera != null) {
            if (mCamera.getCameraInfo().isFocusMeteringSupported(action)) {
                mCamera.getCameraControl().startFocusAndMetering(action);
            }
        }
    }

    private float distance(float downX, float downY, float moveX, float moveY) {
        final float x = downX - moveX;
        final float y = downY - moveY;
        return (float) Math.sqrt(x * x + y * y);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Called on the analysis thread; synchronized so only one result can pass the check and claim
     * isAnalyzeResult. A single code goes to the callback on the main thread; several codes are
     * drawn as points, and isAnalyze stays false until onResume. In SINGLE mode isAnalyzeResult
     * stays true and nothing in this class clears it, so no later frame is decoded.
     */
    private synchronized void handleAnalyzeResult(BarcodeResult[] results){
        if (!isAnalyzeResult && isAnalyze && results != null && results.length != 0) {
            isAnalyzeResult = true;
            if (results.length == 1) {
                // dqr统计二维码内容
                DqrStatisticsWrapper.getWrapper().stashCode(results[0].getText());
                // results[0] is captured now, but the callback is looked up only when the posted
                // task runs.
                mHandler.post(() -> barcodeView.getCallback().barcodeResult(results[0]));
            } else {
                // 扫描多个二维码
                mHandler.post(() -> barcodeView.showMultiResultPoint(results));
                isAnalyze = false;
            }
            // dqr成功统计
            DqrStatisticsWrapper.getWrapper().markSuccess();
            if (beepManager != null) {
                beepManager.playBeepSoundAndVibrate();
            }
            if (decodeMode != DecodeMode.SINGLE) {
                isAnalyzeResult = false;

            }
        }
    }


    /**
     * Only records the mode and callback; the camera must still be started.
     */
    public  void decode(final BarcodeCallback outerCallback){
        decodeMode = DecodeMode.SINGLE;
        barcodeView.setCallback(outerCallback);
    }

    public void decodeContinuous(BarcodeCallback callback) {
        decodeMode = DecodeMode.CONTINUOUS;
        barcodeView.setCallback(callback);
    }


    /**
     * Uses the activity as lifecycle owner.
     */
    public void startCamera(){
        startCamera(activity);
    }

    /**
     * Does nothing before a start or after a stop. With mAnalyzer null, frames still being
     * delivered are closed without analysis. mCamera is kept, so zoom and torch still target it.
     */
    public void stopCamera(){
        if(mCameraProviderFuture==null){
            return;
        }
        if (mAnalyzer != null) {
            mAnalyzer.clear();
            mAnalyzer = null;
        }
        try {
            mCameraProviderFuture.get().unbindAll();
        }catch (Exception e){
            e.printStackTrace();
        }
        mCameraProviderFuture = null;
    }

    public void startCamera(LifecycleOwner owner){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && needPermissionCheck) {
            openCameraWithPermission(owner);
        }else {
            initCamera(owner);
        }
    }

    public void setPlayBeep(boolean playBeep) {
        if(beepManager != null){
            beepManager.setBeepEnabled(playBeep);
        }
    }

    /**
     * Turns decoding back on and restores the view, but leaves isAnalyzeResult as it is.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        clearPoints();
        barcodeView.resumeSelf(decodeMode == DecodeMode.CONTINUOUS);
        isAnalyze = true;
    }

    public void clearPoints() {
        barcodeView.clearPoints();
    }

    /**
     * Keeps the owner so the bind can happen after the permission result. askedPermission allows
     * one system request per manager; later calls while it is still denied do nothing.
     */
    private void openCameraWithPermission(LifecycleOwner owner) {
        if(activity == null){
            return;
        }
        cameraBindOwner = owner;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera(owner);
        } else if(!askedPermission){
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.CAMERA},
                    cameraPermissionReqCode);
            askedPermission = true;
        }
    }

    private boolean askedPermission = false;

    /**
     * The activity must forward its permission callback here. Empty grantResults, as from a
     * cancelled request, count as a denial and show the exit dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == cameraPermissionReqCode) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera(cameraBindOwner);
            }else{
                DqrStatisticsWrapper.getWrapper().stashReason("permission");
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        barcodeView.pauseSelf();
        isAnalyze = false;
    }

    /**
     * The executor is shut down and cleared, so a later initCamera makes a new one. Clearing
     * activity makes the dialog and finish do nothing afterwards.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        isAnalyze = false;
        if(beepManager != null){
            beepManager.close();
        }
        if(mCameraProviderFuture != null) {
            try {
                mCameraProviderFuture.get().unbindAll();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (analysisExecutor != null) {
            analysisExecutor.shutdown();
            analysisExecutor = null;
        }
        ErrQRCodeProcessor.getInstance().stop();
        destroyed = true;
        activity = null;
        cameraBindOwner = null;
    }

    private void finish() {
        if (activity != null)
            activity.finish();
    }

    /**
     * Does nothing once the activity is gone, finishing or this manager is destroyed. Both the OK
     * button and cancelling close the activity.
     */
    protected void displayFrameworkBugMessageAndExit() {
        if (activity == null || activity.isFinishing() || destroyed) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.zxing_msg_camera_framework_bug));
        builder.setPositiveButton(R.string.zxing_button_ok, (dialog, which) -> finish());
        builder.setOnCancelListener(dialog -> finish());
        builder.show();
    }

    private Analyzer.OnAnalyzeListener mOnAnalyzeListener;

    /**
     * False when no camera is bound or the torch state has not been emitted yet.
     */
    public boolean isTorchOn(){
        if(mCamera != null){
            final Integer torchState = mCamera.getCameraInfo()
                    .getTorchState().getValue();
            if(torchState!=null&&torchState==TorchState.ON){
                return true;
            }
        }
        return false;
    }

    /**
     * Before a camera is bound it falls back to the device-wide flash feature check.
     */
    public boolean hasFlashUnit() {
        if (mCamera != null) {
            return mCamera.getCameraInfo().hasFlashUnit();
        } else {
            return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
    }

    //only after camera opened
    public void setTorchOn() {
        if (mCamera == null || !hasFlashUnit()) {
        } else {
            mCamera.getCameraControl().enableTorch(true);
            if(torchListener !=null){
                torchListener.onTorchOn();
            }
        }
    }

    //only after camera opened
    public void setTorchOff() {
        if (mCamera == null || !hasFlashUnit()) {
        } else {
            mCamera.getCameraControl().enableTorch(false);
            if(torchListener !=null){
                torchListener.onTorchOff();
            }
        }
    }

    @Deprecated
    public void setUseTextTure(boolean useTextTure){
        this.useTexture = useTextTure;
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    public void setStreamListener(StreamListener streamListener) {
        this.streamListener = streamListener;
    }

    /**
     * Called from the observer set up in initCamera: STREAMING gives onStream and IDLE gives
     * onIdle; other states are ignored.
     */
    public interface StreamListener{
        void onIdle();
        void onStream();
    }

    public boolean isNeedTouchZoom() {
        return isNeedTouchZoom;
    }

    public void setProductId(String productId) {
        if (barcodeView != null) {
            barcodeView.setProductId(productId);
        }
    }
}
