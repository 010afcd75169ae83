/*
 * Works out the camera preview size from the screen size and the camera's size-list parameter. It
 * also works out the clockwise rotation between display and camera, and the scan frame rectangle
 * in screen and preview coordinates. From a preview frame's luminance bytes it cuts out the scan
 * frame, rotated as needed, as a PlanarYUVLuminanceSource for decoding. The constructor captures
 * the screen size and display rotation. initFromCameraParameters must run before
 * buildLuminanceSource, which reads the resolution and rotation it sets. Both framing rectangles
 * are computed on first use and then reused. The rotate helpers write into one shared buffer and
 * are synchronized with the build method.
 */
package com.didi.thanos.debug.qr.camera3.cameracontroller;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.didi.thanos.debug.R;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.PlanarYUVLuminanceSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A class which deals with reading and parsing the camera parameters and building the
 * luminance sources for the scanning rectangle.
 */
public final class CameraConfigurationManager
{

    private static final String TAG = CameraConfigurationManager.class.getSimpleName();

    /**
     * Pixel-area bounds for candidate preview sizes: 1920*1080 = 2,073,600 and 400*376 = 150,400.
     * For example, 320x240 (76,800) is rejected.
     */
    private static final int MAX_PREVIEW_AREA_SIZE = 1920 * 1080;
    private static final int MIN_PREVIEW_AREA_SIZE = 400 * 376;
    /**
     * Lower bound on the side length of the square scan frame, in pixels.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    /**
     * 统一屏幕宽度  高度适配
     */
    private static final int MAX_PREVIEW_WIDTH = 800;

    /**
     * Only the initial capacity of the candidate list; more entries still fit.
     */
    private static final int PREVIEW_INIT_LIST_SIZE = 30;

    /**
     * Both rectangles are filled on the first getter call and never recomputed afterwards.
     */
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;
    private final Context mContext;
    /**
     * Output buffer reused by the rotate helpers; it is reallocated only when the crop's pixel
     * count changes.
     */
    private byte[] mDestDataCache;

    private CameraController.Size mCameraResolution;
    private CameraController.Size mScreenResolution;
    /**
     * Holds a Surface.ROTATION_* constant, not degrees; it is converted to degrees in
     * initFromCameraParameters.
     */
    int mDisplayRotation;
    private int mCwRotationFromDisplayToCamera;
    /**
     * Set to the same value as the field above; the one-argument buildLuminanceSource uses it.
     */
    private int mCwNeededRotation;


    /**
     * Screen width and height are taken once here, in the orientation the display has at
     * construction.
     */
    public CameraConfigurationManager(Context context)
    {
        mDestDataCache = new byte[0];
        mContext = context;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        mScreenResolution = new CameraController.Size(screenWidth, screenHeight);
        mDisplayRotation = display.getRotation();
    }

    /**
     * Reads, one time, values from the camera that are needed by the app.
     */
    public void initFromCameraParameters(CameraController cameraController)
    {
        Camera.Parameters params = cameraController.getCamera().getParameters();
        // The target is turned to landscape before matching, so a 1080x1920 screen is matched as
        // 1920x1080.
        if (mScreenResolution.width < mScreenResolution.height)
        {
            mCameraResolution = getCameraResolution(params, new CameraController.Size(mScreenResolution.height, mScreenResolution.width));
        }
        else
        {
            mCameraResolution = getCameraResolution(params, mScreenResolution);
        }
        int displayRotation = mDisplayRotation;


        int degrees = 0;
        // Maps the rotation constant to degrees, so ROTATION_90 becomes 90. The default branch
        // accepts any other multiple of 90 and normalizes it into 0..359 (for example -90 becomes
        // 270); anything else throws.
        switch (displayRotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                break;// Natural orientation
            case Surface.ROTATION_90:
                degrees = ROTATION_90;
                break;// Landscape left
            case Surface.ROTATION_180:
                degrees = ROTATION_180;
                break;// Upside down
            case Surface.ROTATION_270:
                degrees = ROTATION_270;
                break;// Landscape right
            default:
                if (displayRotation % 90 == 0)
                {
                    degrees = (360 + displayRotation) % 360;
                }
                else
                {
                    throw new IllegalArgumentException("Bad rotation: " + displayRotation);
                }
        }
        // degrees is what we would need to rotate the camera image clockwise to get it
        // in the same orientation as the device display.
        // Getting the camera image into proper portrait orientation requires going from
        // device portrait (with degrees computed above) to the camera's built-in
        // portrait orientation
        int rotationFromDisplayToCamera = (360 + cameraController.getDisplayOrientation() - degrees) % 360;
        // Example: a camera display orientation of 90 with the display at 270 degrees gives
        // (360+90-270)%360 = 180. With the display at 0 it gives 90.
        mCwRotationFromDisplayToCamera = rotationFromDisplayToCamera;
        // CW rotation still required to display image after we apply cwRotationFromDisplayToCamera
        mCwNeededRotation = rotationFromDisplayToCamera;
    }

    public CameraController.Size getCameraResolution()
    {
        return this.mCameraResolution;
    }

    public CameraController.Size getScreenResolution()
    {
        return this.mScreenResolution;
    }

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    private CameraController.Size getCameraResolution(Camera.Parameters params, CameraController.Size screenResolution)
    {

        // The plural key is tried first and the singular one is the fallback; if neither exists,
        // the screen-based size below is used.
        CharSequence previewSizeValueString = params.get("preview-size-values");
        if (previewSizeValueString == null)
        {
            previewSizeValueString = params.get("preview-size-value");
        }

        CameraController.Size cameraResolution = null;
        if (previewSizeValueString != null)
        {
            cameraResolution = findBestPreviewSizeValue(previewSizeValueString, screenResolution);
        }

        // Fallback when no listed size fits. Shifting right then left by 3 rounds each side down
        // to a multiple of 8, so 1366 becomes 1360 and 1080 stays 1080.
        if (cameraResolution == null)
        {
            // Ensure that the camera resolution is a multiple of 8, as the screen may not be.
            cameraResolution = new CameraController.Size(screenResolution.width >> 3 << 3, screenResolution.height >> 3 << 3);
        }

        return cameraResolution;
    }

    /**
     * Picks the listed size closest to the target by the sum of absolute width and height
     * differences. Example with target 1920x1080 and list "1280x720,1920x1080": 1280x720 scores
     * 640+360 = 1000, then 1920x1080 scores 0 and ends the loop. With the strict comparison, ties
     * keep the earlier entry. If no entry passes the area filter, bestX stays 0 and null is
     * returned.
     */
    private static CameraController.Size findBestPreviewSizeValue(CharSequence previewSizeValueString, CameraController.Size screenResolution)
    {
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        for (String previewSize : COMMA_PATTERN.split(previewSizeValueString))
        {

            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            // Entries without an 'x' are skipped, as are entries whose numbers fail to parse.
            if (dimPosition < 0)
            {
                continue;
            }

            try
            {
                int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
                int area = newX * newY;
                if (area < MIN_PREVIEW_AREA_SIZE || area > MAX_PREVIEW_AREA_SIZE)
                {
                    continue;
                }

                int newDiff = Math.abs(newX - screenResolution.width) + Math.abs(newY - screenResolution.height);
                if (newDiff == 0)
                {
                    bestX = newX;
                    bestY = newY;
                    break;
                }
                else if (newDiff < diff)
                {
                    bestX = newX;
                    bestY = newY;
                    diff = newDiff;
                }

            }
            catch (NumberFormatException nfe)
            {
                // malformed entries are skipped
            }
        }

        if (bestX > 0 && bestY > 0)
        {
            return new CameraController.Size(bestX, bestY);
        }
        return null;
    }

    /**
     * 根据给定值 匹配最接近的分辨率，一般用来根据预览界面的分辨率 来匹配 预览界面实际支持的分辨率
     * 1 : 如果项目的分辨率都比较低(小于800)  则没办法   才能够找到一个合适的匹配值
     * 2 : 如果项目的分辨率比较高，则可以用接近的尺寸替换，达到优化效果
     *
     * @param previewSizeValueString 逗号分隔的预览尺寸列表
     * @param cameraResolution       需要匹配的尺寸
     * @return 最接近的尺寸
     */
    public CameraController.Size getCloselyPreSize(CharSequence previewSizeValueString, CameraController.Size cameraResolution)
    {

        // Parses and area-filters the list the same way as findBestPreviewSizeValue, then
        // delegates. If no entry passes, the list is empty and the delegate returns null.
        List<CameraController.Size> list = new ArrayList<>(PREVIEW_INIT_LIST_SIZE);

        for (String previewSize : COMMA_PATTERN.split(previewSizeValueString))
        {

            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            if (dimPosition < 0)
            {
                continue;
            }

            try
            {
                int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
                int area = newX * newY;
                if (area < MIN_PREVIEW_AREA_SIZE || area > MAX_PREVIEW_AREA_SIZE)
                {
                    continue;
                }
                list.add(new CameraController.Size(newX, newY));
            }
            catch (NumberFormatException nfe)
            {
                // malformed entries are skipped
            }
        }

        return getCloselyPreSize(cameraResolution.width, cameraResolution.height, list);
    }

    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选择相同的）
     *
     * @param surfaceWidth  需要被进行对比的原宽
     * @param surfaceHeight 需要被进行对比的原高
     * @param preSizeList   需要对比的预览尺寸列表
     * @return 得到与原宽高比例最接近的尺寸
     */
    public CameraController.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<CameraController.Size> preSizeList)
    {


        // Swapped so the width is the longer side, matching the landscape-listed candidates.
        if (surfaceHeight > surfaceWidth)
        {
            int temp = surfaceHeight;
            surfaceHeight = surfaceWidth;
            surfaceWidth = temp;
        }
        CameraController.Size result = null;
        if (preSizeList == null || preSizeList.size() == 0)
        {
            return result;
        }

        // Exact matches are accepted only for small targets; larger targets go straight to ratio
        // matching.
        if (Math.min(surfaceWidth, surfaceHeight) <= MAX_PREVIEW_WIDTH)
        {
            for (CameraController.Size size : preSizeList)
            {
                if (size.width == surfaceWidth && size.height == surfaceHeight)
                {
                    return size;
                }
            }
        }

        //排序
        Collections.sort(preSizeList, new Comparator<CameraController.Size>()
        {
            public int compare(CameraController.Size preSize, CameraController.Size curSize)
            {
                if (preSize.height == curSize.height && preSize.width == curSize.width)
                {
                    return 0;
                }
                else if (preSize.height >= curSize.height && preSize.width >= curSize.width)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
        });


        int totalSize = preSizeList.size();
        float originRatio = (float) surfaceWidth / surfaceHeight;  //原始宽高比例
        //选出宽高最接近预览界面的分辨率
        float minRatio = Float.MAX_VALUE;
        // Scans from the largest size down and keeps the first size with a strictly smaller
        // aspect-ratio gap. It stops once a gap of 0.1 or less is found. Example with target
        // 1920x1080 (ratio 1.778): 1600x1200 gives a gap of 0.444, then 1280x720 gives 0 and ends
        // the scan.
        for (int i = totalSize - 1; i >= 0; --i)
        {
            CameraController.Size size = preSizeList.get(i);
            float curRatio = Math.abs(originRatio - (float) size.width / size.height);
            if (curRatio < minRatio)
            {
                minRatio = curRatio;
                result = size;
            }
            if (minRatio <= 0.1f)
            {
                break;
            }
        }
        return result;
    }

    /**
     * 获取扫描框
     */
    public Rect getFramingRect()
    {
        CameraController.Size screenResolution = getScreenResolution();

        if (mFramingRect == null)
        {
            if (screenResolution == null)
            {
                // Called early, before init even finished
                return null;
            }

            int width = mContext.getResources().getDimensionPixelSize(R.dimen.thanos_qr_scan_frame_size);
            if (width < MIN_FRAME_WIDTH)
            {
                width = MIN_FRAME_WIDTH;
            }
            int h_offset = (screenResolution.width - width) / 2;
            int v_offset = mContext.getResources().getDimensionPixelOffset(R.dimen.thanos_qr_scan_frame_margintop);

            mFramingRect = new Rect(h_offset, v_offset, h_offset + width, v_offset + width);

        }
        return mFramingRect;
    }

    public LuminanceSource buildLuminanceSource(byte[] data)
    {
        // Uses the rotation stored by initFromCameraParameters, so that method must have run
        // first.
        return buildLuminanceSource(data, mCwNeededRotation);
    }

    /**
     * Builds a luminance source for the scanning rectangle, rotating the data as needed.
     *
     * @param data                          预览帧数据
     * @param cwRotationFromDisplayToCamera 需要旋转的角度
     * @return 获取图片数据 可等待的扫描框
     */
    public synchronized LuminanceSource buildLuminanceSource(byte[] data, int cwRotationFromDisplayToCamera)
    {

        Rect rectInPreview = getFramingRectInPreview();
        CameraController.Size cameraResolution = getCameraResolution();
        CameraController.Size screenResolution = getScreenResolution();
        if (rectInPreview == null)
        {
            return null;
        }

        if (cameraResolution == null || screenResolution == null)
        {
            return null;
        }
        // 获取扫描数据大小
        //根据不同的角度 分析图片数据大小写
        int isPortrait = (screenResolution.width < screenResolution.height) ? 1 : 0;
        int isPreviewLandscape = cameraResolution.width < cameraResolution.height ? 1 : 0;

        int dataWidth, dataHeight;
        // Chooses the frame's row width. Example: a 1080x1920 portrait screen (isPortrait 1), a
        // 1920x1080 camera (isPreviewLandscape 0, so the right side is 0) and rotation 90 (left
        // side 0) match, giving rows 1920 wide and 1080 high.
        if (((cwRotationFromDisplayToCamera % 180 == 0) ? 1 : 0) == (isPortrait == isPreviewLandscape ? 1 : 0))
        {
            dataWidth = cameraResolution.width;
            dataHeight = cameraResolution.height;
        }
        else
        {
            dataWidth = cameraResolution.height;
            dataHeight = cameraResolution.width;
        }

        // For 90 and 270 degrees, the preview rectangle is turned into frame coordinates. Example
        // with dataHeight 1080 and rect (240,300,840,900): the result is left 300, top 240, right
        // 900, bottom 840.
        if (((cwRotationFromDisplayToCamera % 180 == 0) ? 1 : 0) == 0)
        {
            rectInPreview = new Rect(rectInPreview.top, dataHeight - rectInPreview.right, rectInPreview.bottom, dataHeight - rectInPreview.left);
        }

        LuminanceSource result;
        // At 0 degrees the crop is handed over as-is; the other angles copy the crop into a
        // rotated buffer first.
        switch (cwRotationFromDisplayToCamera)
        {
            case 0:
                result = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, rectInPreview.left, rectInPreview.top, rectInPreview.width(), rectInPreview.height(), false);
                break;
            case ROTATION_90:
                result = rotate90(data, dataWidth, rectInPreview);
                break;
            case ROTATION_180:
                result = rotate180(data, dataWidth, rectInPreview);
                break;
            case ROTATION_270:
                result = rotate270(data, dataWidth, rectInPreview);
                break;
            default:
                throw new IllegalArgumentException("Bad rotation: " + cwRotationFromDisplayToCamera);
        }

        return result;
    }

    /**
     * Rotates the crop 90 degrees clockwise. For each source column it walks from the bottom row
     * up, and that column becomes one output row. A 2-wide, 3-high crop with rows ab/cd/ef becomes
     * rows eca/fdb, so the output is outHeight wide and outWidth high.
     */
    private synchronized PlanarYUVLuminanceSource rotate90(byte[] data, int dataWidth, Rect rectInPreview)
    {
        int outWidth = rectInPreview.width();
        int outHeight = rectInPreview.height();
        int length = outWidth * outHeight;
        if (mDestDataCache.length != length)
        {
            mDestDataCache = new byte[length];
        }
        byte[] dest = mDestDataCache;

        int destDataIndex = 0;
        for (int x = 0; x < outWidth; x++)
        {
            int dataIndex = (rectInPreview.bottom - 1) * dataWidth + rectInPreview.left + x;
            for (int y = outHeight - 1; y >= 0; y--)
            {
                dest[destDataIndex] = data[dataIndex];
                dataIndex -= dataWidth;
                destDataIndex++;
            }
        }

        return new PlanarYUVLuminanceSource(dest, outHeight, outWidth, 0, 0, outHeight, outWidth, false);
    }

    /**
     * Reverses the crop in both directions, reading rows bottom to top and each row right to left.
     * Rows ab/cd become dc/ba, with the size unchanged.
     */
    private synchronized PlanarYUVLuminanceSource rotate180(byte[] data, int dataWidth, Rect rectInPreview)
    {
        int outWidth = rectInPreview.width();
        int outHeight = rectInPreview.height();
        int length = outWidth * outHeight;
        if (mDestDataCache.length != length)
        {
            mDestDataCache = new byte[length];
        }
        byte[] dest = mDestDataCache;

        int destDataIndex = 0;
        for (int y = outHeight - 1; y >= 0; y--)
        {
            int dataIndex = (rectInPreview.top + y) * dataWidth + rectInPreview.left + outWidth - 1;
            for (int x = outWidth - 1; x >= 0; x--)
            {
                dest[destDataIndex] = data[dataIndex];
                destDataIndex++;
                dataIndex -= 1;
            }
        }

        return new PlanarYUVLuminanceSource(dest, outWidth, outHeight, 0, 0, outWidth, outHeight, false);
    }

    /**
     * Rotates the crop 90 degrees counter-clockwise by reading columns right to left, each from
     * top to bottom. Rows ab/cd/ef become bdf/ace.
     */
    private synchronized PlanarYUVLuminanceSource rotate270(byte[] data, int dataWidth, Rect rectInPreview)
    {
        int outWidth = rectInPreview.width();
        int outHeight = rectInPreview.height();
        int length = outWidth * outHeight;
        if (mDestDataCache.length != length)
        {
            mDestDataCache = new byte[length];
        }
        byte[] dest = mDestDataCache;

        int destDataIndex = 0;
        for (int x = outWidth - 1; x >= 0; x--)
        {
            int dataIndex = rectInPreview.top * dataWidth + rectInPreview.left + x;
            for (int y = 0; y < outHeight; y++)
            {
                dest[destDataIndex] = data[dataIndex];
                dataIndex += dataWidth;
                destDataIndex++;
            }
        }

        return new PlanarYUVLuminanceSource(dest, outHeight, outWidth, 0, 0, outHeight, outWidth, false);
    }

    /**
     * Maps the framing rectangle from screen coordinates to the coordinates of the camera preview frame.
     *
     * @return A rectangle in the resolution at which the image is scanned.
     */
    public Rect getFramingRectInPreview()
    {
        if (mFramingRectInPreview == null)
        {
            Rect rect = new Rect(getFramingRect());
            CameraController.Size cameraResolution = getCameraResolution();
            CameraController.Size screenResolution = getScreenResolution();

            rect.left = rect.left * cameraResolution.height / screenResolution.width;
            rect.right = rect.right * cameraResolution.height / screenResolution.width;
            rect.top = rect.top * cameraResolution.width / screenResolution.height;
            rect.bottom = rect.bottom * cameraResolution.width / screenResolution.height;

            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }

    public static final int ROTATION_360 = 360;
    /**
     * Rotations in degrees, compared against the values computed from the display and camera
     * orientation.
     */
    public static final int ROTATION_270 = 270;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_90 = 90;
}
