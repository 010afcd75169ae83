/*
 * Manages one android.hardware.Camera for capture and preview. openCamera picks the front camera
 * unless there is none or the config forces the back one. It then asks for a frame rate near 30,
 * picks landscape preview and picture sizes closest in area to the requested ones and sets the
 * display rotation. Finally it reads the accepted sizes back into cameraWidth/cameraHeight and
 * pictureWidth/pictureHeight. Callers then start preview on a SurfaceTexture or SurfaceHolder,
 * attach a frame callback with actionDetect, and end with stopPreview or closeCamera, which
 * releases and nulls mCamera. getLayoutParam depends on the sizes filled by a successful open, and
 * getBitmap turns one preview frame into a rotated Bitmap with its long edge capped.
 */
package com.didichuxing.diface.gauze.toolkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.didichuxing.dfbasesdk.utils.CameraUtils;
import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.biz.bioassay.fpp.util.Screen;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.report.LogReport;
import com.didichuxing.diface.gauze.report.LoggerConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 相机相关管理类
 */
public class CameraUtil {

    // 前置
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Set by openCamera and nulled by closeCamera; the preview methods check it for null, while
     * takePhoto relies on its catch block instead.
     */
    public volatile Camera mCamera;
    /**
     * Preview size the camera accepted, read back after setParameters; both stay 0 until an open
     * succeeds, which getLayoutParam asserts against.
     */
    public int cameraWidth;
    public int cameraHeight;
    /**
     * Requested picture size before opening, overwritten with the size the camera accepted once
     * openCamera succeeds.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * Target size handed to calBestSize when choosing the preview size.
     */
    private int previewWidth;
    private int previewHeight;
    private int fps;
    private int cameraAngle;
    //预览容器 宽和高
    private int screenWidth;
    private int screenHeight;
    //翻转相机列表
    private List<String> flipCameraTypeList;

    ////////////////////////////////////////

    private boolean isOpen = false;

    /**
     * True only after actionDetect attached a callback to a non-null camera; closeCamera resets
     * it.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Uses 640x480 for both preview and picture targets; the screen size fields stay 0.
     */
    public CameraUtil() {
        previewWidth = 640;
        previewHeight = 480;
        pictureWidth = 640;
        pictureHeight = 480;
    }

    /**
     * @param screenWidth   容器宽
     * @param screenHeight  容器高 (预览容器 宽和高)
     * @param previewWidth  指定摄像头预览宽
     * @param previewHeight 指定摄像头预览高
     */
    public CameraUtil(int screenWidth, int screenHeight, int previewWidth,
                      int previewHeight) {
        // pictureWidth/pictureHeight stay 0 here, so calBestSize compares picture areas against 0
        // and picks the smallest landscape picture size.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    //加入需要镜面翻转的相机名称
    public void addAllFlipCameraType(List<String> list) {
        // A null list is ignored and keeps the previous entries; a non-null list replaces them,
        // duplicates included, and an empty list clears them.
        if (list != null) {
            if (flipCameraTypeList == null) {
                flipCameraTypeList = new ArrayList<String>();
            }
            flipCameraTypeList.clear();
            flipCameraTypeList.addAll(list);
        }
    }

    //判断是否在需要镜面翻转的相机列表中
    public boolean isInFlipCameraTypeList(String name) {
        // Exact, case-sensitive match; requires an earlier addAllFlipCameraType call with a
        // non-null list so the list exists.
        for (String s : flipCameraTypeList) {
            if (s.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开相机
     */
    public int openCamera(Activity activity) {

        // Passes isPicture false, so the display orientation is applied to the preview.
        return openCamera(activity, false);
    }

    /**
     * 打开相机
     *
     * @return 相机id，失败返回-1
     */
    public int openCamera(Activity activity, boolean isPicture) {

        try {
            // Reset on every call so an earlier open cannot carry over; the forced-back-camera
            // config is checked last and so overrides the front default.
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            //前置摄像头不存在
            if (!CameraUtils.hasFacingFrontCamera()) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            //强制使用后置摄像头
            if (DiFaceFacade.getInstance().getConfig() != null && DiFaceFacade.getInstance().getConfig().getForceUseBackCamera()) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            mCamera = Camera.open(cameraId);

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);

            //摄像头相关参数
            Camera.Parameters cameraParameters = mCamera.getParameters();

            //默认30帧
            setFrameRate(cameraParameters, 30);
            // Read from the parameters object before setParameters, so this is the requested rate;
            // getFps later clamps it to 2..30.
            fps = cameraParameters.getPreviewFrameRate();

            //预览尺寸选择
            Camera.Size size = calBestSize(cameraParameters, 0, previewWidth, previewHeight);
            cameraParameters.setPreviewSize(size.width, size.height);

            //照片分辨率
            Camera.Size pictureSize = calBestSize(cameraParameters, 1, pictureWidth, pictureHeight);
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

            //设置水平竖直显示
            cameraAngle = getCameraAngle(activity);
            if (!isPicture) {
                mCamera.setDisplayOrientation(cameraAngle);
            }


            // All parameter changes go to the camera in one call; the values below are then read
            // back from the camera so the fields hold what it accepted.
            mCamera.setParameters(cameraParameters);

            //获取预览分辨率
            Camera.Size choosePreviewSize = mCamera.getParameters().getPreviewSize();
            cameraWidth = choosePreviewSize.width;
            cameraHeight = choosePreviewSize.height;

            //获取图片分辨率
            Camera.Size choosePictureSize = mCamera.getParameters().getPictureSize();
            pictureWidth = choosePictureSize.width;
            pictureHeight = choosePictureSize.height;

            return cameraId;

        } catch (Exception e) {
            // Any failure returns -1; if Camera.open had already succeeded, mCamera stays assigned
            // and closeCamera is still needed to release it.
            LogUtils.d("camera open failed: " + e.getMessage());
        }
        return -1;

    }

    /**
     * 设置预览帧率
     */
    private void setFrameRate(Camera.Parameters parameters, int rateMax) {
        try {
            // Nothing to change when the current rate already equals rateMax.
            int rateGet = parameters.getPreviewFrameRate();
            if (rateGet == rateMax) {
                return;
            }
            List<Integer> frameRatesList = parameters.getSupportedPreviewFrameRates();
            int frameRatesSize = frameRatesList.size();
            // An empty supported list leaves the rate untouched; other errors are caught and
            // logged below.
            if (frameRatesSize < 1) {
                return;
            }
            if (frameRatesList.contains(rateMax)) {
                parameters.setPreviewFrameRate(rateMax);
            } else {
                int value;
                // Picks the supported rate closest to rateMax; on a tie the earlier entry wins,
                // because the test is strict. Example: for {15, 24, 60} and 30, it picks 24.
                int delta = Integer.MAX_VALUE, first = frameRatesList.get(0);
                for (Integer integer : frameRatesList) {
                    value = integer;
                    int d = Math.abs(value - rateMax);
                    if (d < delta) {
                        delta = d;
                        first = value;
                    }
                }
                parameters.setPreviewFrameRate(first);
            }
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }

    }

    /**
     * 调用相机拍照功能
     *
     * @param jpegCallback
     */
    public void takePhoto(Camera.PictureCallback jpegCallback) {
        try {
            // Only the JPEG callback is passed. On failure the error is reported and logged, not
            // rethrown, so jpegCallback is not called.
            mCamera.takePicture(null, null, jpegCallback);
        } catch (Exception e) {
            HashMap<String, Object> errParams = new HashMap<>();
            errParams.put("exp", e.getMessage());
            LogReport.getInstance().report(LoggerConstant.DI_GAUZE_TAKE_PICTURE_EXP, null, errParams);
            LogUtils.d("take photo exception: " + e.getMessage());
        }
    }


    /**
     * 获取预览旋转角
     */
    public int getCameraAngle() {
        return cameraAngle;
    }

    /**
     * 获取图片的旋转角
     */
    public int getCameraPictureRotation() {
        //获取摄像头信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Raw sensor orientation, not adjusted for display rotation or front-camera mirroring,
        // unlike getCameraAngle.
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * 居中缩放后的宽高
     */
    public RelativeLayout.LayoutParams getLayoutParam() {
        CheckUtils.checkAssert(cameraHeight != 0, "cameraHeight==0!!!");
        CheckUtils.checkAssert(cameraWidth != 0, "cameraWidth==0!!!");
        // The landscape preview is fitted into the screen with its axes swapped, keeping the
        // aspect ratio. Example: screen 1080x1920 and camera 640x480 give sh=2.25, sw=3.0 and
        // s=2.25, so the layout is 1080x1440.
        float sh = 1.0f * Screen.mWidth / cameraHeight;
        float sw = 1.0f * Screen.mHeight / cameraWidth;
        float s = Math.min(sh, sw);
        int width = (int) (s * cameraHeight);
        int height = (int) (s * cameraWidth);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * 传入回调处理函数 真正开始获取预览数据
     *
     * @param mPreviewCallback 回调函数，数据在里面处理
     */
    public void actionDetect(Camera.PreviewCallback mPreviewCallback) {
        try {
            if (mCamera != null) {
                // Delivers every preview frame to the callback; frames only flow once startPreview
                // has run, and the order of the two calls is not enforced here.
                mCamera.setPreviewCallback(mPreviewCallback);
                isOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开Android 输出 但 Camera不需要处理的SurfaceTexture，配合TextureView使用
     *
     * @param surfaceTexture
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        LogUtils.d("ICamera#startPreview=====");
        try {
            if (mCamera != null) {
                try {
                    // The texture must be attached before startPreview; IOException is caught here
                    // and runtime errors by the outer catch.
                    mCamera.setPreviewTexture(surfaceTexture);
                    mCamera.startPreview();               //开始预览画面
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览-方法2
     *
     * @param surfaceHolder
     */
    public void startPreview(SurfaceHolder surfaceHolder) {
        try {
            if (mCamera != null) {
                try {
                    mCamera.setPreviewDisplay(surfaceHolder);
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (mCamera != null) {
            try {
                // Keeps the camera open and its callback attached; closeCamera does the full
                // release.
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        try {
            if (mCamera != null) {
                // The flag is cleared first, so it is false even if a later step throws. The
                // callback is detached before release so no frame reaches a released camera, and
                // nulling mCamera makes later calls skip.
                isOpen = false;
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取与指定宽高面积最接近的分辨率
     *
     * @param cameraParameters 相机参数
     * @param type             0 预览分辨率 1 图片分辨率
     */
    private Camera.Size calBestSize(Camera.Parameters cameraParameters, int type, final int width, final int height) {
        List<Camera.Size> allSizesList;
        // 1 selects picture sizes; any other value selects preview sizes.
        if (type == 1) {
            allSizesList = cameraParameters.getSupportedPictureSizes();
        } else {
            allSizesList = cameraParameters.getSupportedPreviewSizes();
        }

        //首先移除所有宽小于高的情况
        List<Camera.Size> tempSizesList = new ArrayList<>();
        // Keeps strictly landscape sizes only, so square sizes drop out; if none remain, get(0)
        // throws, which openCamera catches and turns into -1.
        for (Camera.Size size : allSizesList) {
            if (size.width > size.height) {
                tempSizesList.add(size);
            }
        }

        Collections.sort(tempSizesList, new Comparator<Camera.Size>() {

            // Sorts ascending by distance in area from the target; Collections.sort is stable, so
            // ties keep the device order. Example: for 640x480 (307200), 720x480 differs by 38400
            // and beats 800x600, which differs by 172800.
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return Math.abs(lhs.width * lhs.height - width * height) - Math.abs(rhs.width * rhs.height - width
                        * height);
            }
        });

        return tempSizesList.get(0);
    }


    //获取相机
    public Camera getCameraSafely(int cameraId) {
        // Returns null when opening fails; it changes neither mCamera nor the cameraId field.
        Camera c = null;
        try {
            //打开相机摄像头
            c = Camera.open(cameraId);
        } catch (Exception e) {
            //相机不存在或者相机已经被打开 抛出异常
        }
        return c;
    }


    /**
     * 根据预览图像数据(YUV格式 --> JPG --> BITMAP)，根据前后置以及旋转角度，旋转成正常照片
     *
     * @param data                预览图像数据（YUV格式）
     * @param camera              相机
     * @param isFrontCameraAnalyse 是否是前置摄像头
     * @return bitmap 最终返回时的旋转后的正常照片
     */
    public Bitmap getBitmap(byte[] data, Camera camera, boolean isFrontCameraAnalyse) {
        //预览宽高
        int orientation = camera.getParameters().getPreviewSize().width;
        int width = camera.getParameters().getPreviewSize().height;

        // YuvImage accepts only NV21 and YUY2 formats and throws IllegalArgumentException for
        // others.
        YuvImage image = new YuvImage(data, camera.getParameters().getPreviewFormat(), orientation, width, null);


        //create bitmap
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        // Compresses the whole frame to JPEG at quality 80, then decodes it, as a way to get a
        // Bitmap from YUV data.
        image.compressToJpeg(new Rect(0, 0, orientation, width), 80, outputSteam);
        byte[] jpegData = outputSteam.toByteArray();
        Bitmap bit = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        //设置角度
        Matrix matrix = new Matrix();
        matrix.reset();

        //如果是前置和后置，旋转的方向不一样
        if (isFrontCameraAnalyse) {
            matrix.setRotate(-90);
        } else {
            matrix.setRotate(90);
        }

        //create new
        Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        //缩放 免得占内存；
        float rate = 0.0f;
        int maxEdge = 800;
        //取长边
        int edge = mutableBitmap.getHeight() > mutableBitmap.getWidth()?mutableBitmap.getHeight():mutableBitmap.getWidth();
        // Scales the long edge down to 800 only when it is larger. Example: 720x1280 gives rate
        // 1.6 and 450x800; 480x640 gives rate 0.8 and is left as is.
        rate = (edge+0.0f)/maxEdge;
        if(rate>1){
            mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap, (int)(mutableBitmap.getWidth()/rate),(int)(mutableBitmap.getHeight()/rate),false);
        }

        return mutableBitmap;
    }

    /**
     * 获取相机显示需要旋转的角度
     *
     * @param activity 入口Activity
     */
    public int getCameraAngle(Activity activity) {
        // 获取摄像头信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Maps the display rotation to degrees; an unknown value counts as 0.
        int rotateAngle = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotateAngle) {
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

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example front camera with orientation 270 at ROTATION_0: (270+0)%360=270, then
            // (360-270)%360=90. Back camera with orientation 90 at ROTATION_90: (90-90+360)%360=0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // 前置摄像头跟后置摄像头旋转时角度相反，所以需要用360度减去角度
        } else { // 后置摄像头旋转的角度与屏幕旋转的角度是一样的
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public boolean isUsingFrontCamera() {
        // Compares the cameraId field that openCamera sets from the facing constants, which are
        // also used as the camera index.
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 获取 fps 0帧的处理
     */
    public int getFps() {
        // A rate of 0 or 1 becomes 30, and anything above 30 is capped at 30; the clamped value is
        // stored back into fps.
        if (fps <= 1) {
            fps = 30;
        } else if (fps > 30) {
            fps = 30;
        }
        return fps;
    }
}
