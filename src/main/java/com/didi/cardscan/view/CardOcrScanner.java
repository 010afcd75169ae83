/*
 * Drives the camera for bank-card scanning: it opens and configures the camera, turns each preview
 * frame into a cropped, 90-degree-rotated and resized image for the bankcard scanner, and passes
 * recognized card info back to the owning activity. The call order is prepareScanner (or
 * resumeScanning, which calls it), then resumeScanning with the preview surface; pauseScanning
 * releases the camera, and endScanning also shuts down the scanner. Preview starts from
 * resumeScanning if the surface already exists, otherwise from surfaceCreated. Frames pass through
 * one reusable callback buffer that is handed back after each frame, and autofocus is requested
 * again 500 ms after each processed frame, guarded by start and finish timestamps.
 */
package com.didi.cardscan.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.aoe.ocr.ScanPolicy;
import com.didi.aoe.vision.AoeVision;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * One instance receives camera preview and autofocus callbacks, surface lifecycle events and
 * scanner results, and sits between camera, surface, scanner and activity.
 */
public class CardOcrScanner implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback, BankcardScanner.Callback {
    private Camera mCamera;
    private BankcardScanner mScanner;
    /**
     * The single frame buffer given to the camera; it is allocated in resumeScanning and cleared
     * whenever the camera is released, so a reopened camera gets a new one.
     */
    private byte[] mPreviewBuffer;
    /**
     * Set while a frame is being cropped and read; frames that arrive in the meantime go straight
     * back to the camera unprocessed.
     */
    private boolean processingInProgress = false;
    /**
     * When true, the next processed frame reports onFirstFrame to the activity; it is reset in
     * prepareScanner and each time preview starts.
     */
    private boolean mFirstPreviewFrame = true;
    /**
     * Autofocus counts as running while the completion time is earlier than the start time; both
     * are reset to 0, so no focus is pending after prepareScanner.
     */
    private long mAutoFocusStartedAt;
    private long mAutoFocusCompletedAt;
    /**
     * Weak so the scanner does not keep the activity alive; the callbacks check get() for null
     * before using it.
     */
    private WeakReference<CardOcrScanActivity> mScanActivityRef;
    /**
     * True after surfaceCreated with a camera open, until surfaceDestroyed; resumeScanning uses it
     * to decide whether to start preview right away.
     */
    private boolean isSurfaceValid;

    public CardOcrScanner(CardOcrScanActivity activity) {
        mScanActivityRef = new WeakReference<>(activity);
    }

    /**
     * Resets the focus and first-frame state, creates the scanner once with a default policy, and
     * opens and configures the camera only if none is open; if Camera.open finds no camera,
     * mCamera stays null and resumeScanning returns false.
     */
    public void prepareScanner() {
        mAutoFocusStartedAt = 0L;
        mAutoFocusCompletedAt = 0L;
        mFirstPreviewFrame = true;
        if (mScanner == null) {
            mScanner = new BankcardScanner(mScanActivityRef.get());
            mScanner.setCallback(this);
            mScanner.setPolicy(new ScanPolicy.Builder().build());
        }

        if (mCamera != null) {
            return;
        }
        mCamera = Camera.open();
        if (mCamera == null) {
            return;
        }
        setCameraDisplayOrientation(mCamera);
        Camera.Parameters params = mCamera.getParameters();
        // onPreviewFrame crops using the same static width and height, so the frame layout it
        // assumes matches the size requested here.
        params.setPreviewSize(CardOcrScanActivity.sDesiredPreviewWidth,
                CardOcrScanActivity.sDesiredPreviewHeight);
        mCamera.setParameters(params);
    }

    /**
     * Rotate the camera preview to the same orientation as the display.
     */
    private void setCameraDisplayOrientation(Camera camera) {
        int rotation = 90;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // Adding 360 before the modulo keeps the value in 0 to 359; a sensor orientation of 90
            // turns the display by 90.
            rotation = (info.orientation + 360) % 360;
        }
        camera.setDisplayOrientation(rotation);
    }

    /**
     * Returns false when no camera could be opened or no scanner exists; otherwise starts the
     * scanner, registers for frames and surface events, and shows the preview now if the surface
     * is already valid.
     */
    public boolean resumeScanning(SurfaceHolder holder) {
        if (mCamera == null) {
            prepareScanner();
        }
        if (mCamera == null || mScanner == null) {
            return false;
        }
        mScanner.start();
        if (mPreviewBuffer == null) {
            // Integer division: the default NV21 preview format has 12 bits per pixel, giving 1,
            // so the buffer is width*height*3 bytes, which covers the 1.5*width*height bytes of an
            // NV21 frame.
            int pixelBytes = ImageFormat.getBitsPerPixel(mCamera.getParameters().getPreviewFormat()) / 8;
            mPreviewBuffer = new byte[CardOcrScanActivity.sDesiredPreviewWidth
                    * CardOcrScanActivity.sDesiredPreviewHeight * pixelBytes * 3];
            mCamera.addCallbackBuffer(mPreviewBuffer);
        }
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // In with-buffer mode, frames are delivered only into buffers queued with
        // addCallbackBuffer, so each buffer has to be queued again after use.
        mCamera.setPreviewCallbackWithBuffer(this);

        if (isSurfaceValid) {
            showPreview(holder);
        }
        return true;
    }

    /**
     * Stops and releases the camera and drops its buffer; setting mCamera to null makes the next
     * resumeScanning reopen it through prepareScanner.
     */
    public void pauseScanning() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mPreviewBuffer = null;
            mCamera = null;
        }
    }

    /**
     * Also shuts down the scanner after releasing the camera.
     */
    public void endScanning() {
        if (mCamera != null) {
            pauseScanning();
        }
        if (mScanner != null) {
            mScanner.destory();
        }
        mPreviewBuffer = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mAutoFocusCompletedAt = System.currentTimeMillis();
    }

    /**
     * Skips the request while an earlier autofocus has not reported back, so the 500 ms requests
     * from onPreviewFrame do not pile up; camera errors are printed and scanning goes on.
     */
    public void triggerAutoFocus() {
        if (!isAutoFocusing()) {
            mAutoFocusStartedAt = System.currentTimeMillis();
            try {
                mCamera.autoFocus(this);
            } catch (RuntimeException re) {
                // continue but register the failure
                re.printStackTrace();
            }
        }

    }

    private boolean isAutoFocusing() {
        return mAutoFocusCompletedAt < mAutoFocusStartedAt;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        if (processingInProgress) {
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
            return;
        }

        processingInProgress = true;
        if (mFirstPreviewFrame && mScanActivityRef.get() != null) {
            mFirstPreviewFrame = false;
            mScanActivityRef.get().onFirstFrame();
        }

        // For example, a 1280x720 preview gives a 540x720 crop at x=370; after the 90-degree
        // rotation it is 720 wide by 540 high.
        CropOption cropOpt = cropOption(CardOcrScanActivity.sDesiredPreviewWidth,
                CardOcrScanActivity.sDesiredPreviewHeight);
        // Height and width are swapped because the crop is rotated 90 degrees before resizing.
        ResizeOption resizeOpt = resizeOption(cropOpt.height, cropOpt.width, 350);
        byte[] mat = AoeVision.cropAndRotateThenResize(data,
                CardOcrScanActivity.sDesiredPreviewWidth, CardOcrScanActivity.sDesiredPreviewHeight, 90,
                cropOpt.x, cropOpt.y, cropOpt.width, cropOpt.height,
                resizeOpt.width, resizeOpt.height);

        // Recognized cards come back through onCardInfoRecognized, which prepareScanner registered
        // as the scanner callback.
        mScanner.read(mat, resizeOpt.width, resizeOpt.height, 0);
        // Handing the buffer back lets the camera deliver the next frame into it.
        if (camera != null) {
            camera.addCallbackBuffer(data);
        }
        processingInProgress = false;
        if (mScanActivityRef.get() != null) {
            // Every processed frame schedules another focus 500 ms later; triggerAutoFocus drops
            // the request if a focus is still running.
            mScanActivityRef.get().postRunnable(new Runnable() {
                @Override
                public void run() {
                    triggerAutoFocus();
                }
            }, 500L);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface counts as valid only if a camera was open when it appeared.
        if (mCamera != null) {
            this.isSurfaceValid = true;
            showPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.isSurfaceValid = false;
    }

    /**
     * Binds the camera to the surface, then starts preview and one autofocus; if binding fails,
     * preview is not started. Resetting mFirstPreviewFrame makes the activity get onFirstFrame
     * again after each restart.
     */
    private void showPreview(SurfaceHolder holder) {
        mFirstPreviewFrame = true;
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }

        try {
            mCamera.startPreview();
            mCamera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardInfoRecognized(BankcardInfo info) {
        if (mScanActivityRef.get() != null) {
            mScanActivityRef.get().onCardDetected(info);
        }
    }

    private class CropOption {
        int width;
        int height;
        int x;
        int y;

        @Override
        public String toString() {
            return "CropOption{" +
                    "width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    private class ResizeOption {
        int width;
        int height;

        @Override
        public String toString() {
            return "ResizeOption{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Landscape frames get a full-height strip three quarters as wide as it is tall, centered
     * horizontally: 1280x720 gives width 540 and x = (1280-540)/2 = 370. Portrait or square frames
     * are used whole.
     */
    private CropOption cropOption(int actualWidth, int actualHeight) {
        CropOption option = new CropOption();
        if (actualWidth > actualHeight) {
            option.height = actualHeight;
            option.width = option.height * 3 / 4;

            option.x = (actualWidth - option.width) / 2;
            option.y = 0;
        } else {
            option.height = actualHeight;
            option.width = actualWidth;

            option.x = 0;
            option.y = 0;
        }
        return option;
    }

    /**
     * Sizes at or below standard on either side are returned unchanged. Otherwise the shorter side
     * is set to standard and the longer side scaled to match; e.g. 720x540 with 350 gives scale
     * 540/350, width 466, height 350.
     */
    private ResizeOption resizeOption(int actualWidth, int actualHeight, final int standard) {
        ResizeOption option = new ResizeOption();
        option.width = actualWidth;
        option.height = actualHeight;

        if (actualWidth > standard && actualHeight > standard) {
            if (actualWidth > actualHeight) {
                float scale = (actualHeight * 1.0f) / standard;
                option.width = (int) (actualWidth / scale);
                option.height = standard;
            } else {
                option.width = standard;
                float scale = (actualWidth * 1.0f) / standard;
                option.height = (int) (actualHeight / scale);
            }
        }
        return option;
    }
}
