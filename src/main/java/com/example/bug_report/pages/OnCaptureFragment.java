/*
 * Takes one screenshot of the device screen with MediaProjection and reports the saved file path
 * to a callback. captureRequest stores the callback and asks the system for capture permission,
 * and the result comes back to onActivityResult. There the screen is mirrored into a
 * VirtualDisplay backed by an ImageReader, and after 100 ms the latest frame is converted to a
 * Bitmap and saved through BugFindBitmapUtils. The reader, display and projection are released
 * after each attempt, so every request asks permission again.
 */
package com.example.bug_report.pages;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.example.bug_report.callbacks.OnCaptureCallBack;
import com.example.bug_report.utils.BugFindBitmapUtils;

import java.nio.ByteBuffer;

/**
 * 截屏
 */

public class OnCaptureFragment extends Fragment {

    /**
     * Set by captureRequest and read after the delayed capture; a later request replaces it.
     */
    OnCaptureCallBack callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps callback and mediaProjectionManager across configuration
        // changes, so the pending permission result still finds them.
        setRetainInstance(true);
    }

    public static final int EVENT_SCREENSHOT = 22;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private Image image;
    /**
     * Needs the fragment attached, since it uses getActivity(). The system dialog's result arrives
     * in this fragment's onActivityResult under EVENT_SCREENSHOT.
     */
    public void takeScreenShot() {
        //初始化MediaProjectionManager
        mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        //启动一个截屏意图
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, EVENT_SCREENSHOT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("capture_tag", "onActivityResult...requestCode=" + requestCode
                + ",resultCode=" + resultCode);
        if (requestCode == EVENT_SCREENSHOT) {
            // A denied or cancelled dialog falls through without calling the callback.
            if (resultCode == Activity.RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.e("capture_tag", "captureScreen...");
                // 获取屏幕显示参数
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // 获取  density 、宽、高
                final int screenDensity = displayMetrics.densityDpi;
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                Log.e("capture_tag", "displayMetrics width=" + screenWidth + ", height=" + screenHeight);

                // The reader matches the display size in pixels, uses RGBA_8888 and holds up to 2
                // frames.
                final ImageReader mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                // AUTO_MIRROR copies the default display's contents into the reader's surface.
                final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                        screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mImageReader.getSurface(), null, null);

                // The 100 ms delay gives the virtual display time to render a frame. If none has
                // arrived, acquireLatestImage returns null and nothing is saved or reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            image = mImageReader.acquireLatestImage();
                            if (image != null) {
                                Image.Plane[] planes = image.getPlanes();
                                ByteBuffer buffer = planes[0].getBuffer();
                                int width = image.getWidth();
                                int height = image.getHeight();
                                Log.e("capture_tag", "image width=" + width + ", height=" + height);
                                int pixelStride = planes[0].getPixelStride();
                                int rowStride = planes[0].getRowStride();
                                // Rows can be wider than the image. Example: width 1080,
                                // pixelStride 4 and rowStride 4352 give (4352 - 4320) / 4 = 8
                                // padding columns, so the buffer is copied into a 1088-wide bitmap
                                // before cropping.
                                int rowPadding = (rowStride - pixelStride * width) / pixelStride;
                                Bitmap mBitmap = Bitmap.createBitmap(width + rowPadding, height, Bitmap.Config.ARGB_8888);
                                mBitmap.copyPixelsFromBuffer(buffer);
                                // Cropping to the image width drops the padded columns on the
                                // right edge.
                                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
                                if (mBitmap != null) {
                                    Log.e("capture_tag", "屏幕截图成功!");
                                    // The file is written first, and then the callback receives
                                    // the path that BugFindBitmapUtils reports for it, not the
                                    // bitmap.
                                    BugFindBitmapUtils.saveScreenShotImage(getActivity(), mBitmap);
                                    if (callback != null) {
                                        callback.onCaptureSuccess(BugFindBitmapUtils.getScreenShotPath(getActivity()));
                                    }
                                }
                                mBitmap.recycle();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("capture_tag", "截图出现异常：" + e.toString());
                        } finally {
                            // Cleanup runs whether or not a frame was captured or an exception
                            // occurred. It releases the image, reader, display and projection, so
                            // the next request starts fresh.
                            if (image != null) {
                                image.close();
                            }
                            if (mImageReader != null) {
                                mImageReader.close();
                            }
                            if (virtualDisplay != null) {
                                virtualDisplay.release();
                            }
                            mImageReader.setOnImageAvailableListener(null, null);
                            mediaProjection.stop();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Entry point from CaptureManagerByFragment. The callback is stored before takeScreenShot
     * because the frame is handled later, after the permission result.
     */
    protected void captureRequest( OnCaptureCallBack onCaptureCallBack) {
        callback = onCaptureCallBack;
        takeScreenShot();
    }
}
