package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * Asks for frames whose short side is the target size and whose shape is the screen's, e.g. 1080
 * on a 1440x3200 screen gives 1080x2400 in portrait.
 */
public class ResolutionCameraConfig extends CameraConfig {

    private final Size targetSize;

    public ResolutionCameraConfig(Context context, int imageQuality) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (width < height) {
            // Portrait: the width becomes imageQuality. For example, 1080 on 1440x3200 gives 1080
            // by 1080*3200/1440 = 2400.
            targetSize = new Size(imageQuality, Math.round(imageQuality * height / (float) width));
        } else {
            // Landscape or square: the height becomes imageQuality. For example, 3200x1440 gives
            // 2400x1080.
            targetSize = new Size(Math.round(imageQuality * width / (float) height), imageQuality);
        }
    }

    @Override
    public Preview options(Preview.Builder previewBuilder) {
        return super.options(previewBuilder.setTargetResolution(targetSize));
    }

    @Override
    public ImageAnalysis options(ImageAnalysis.Builder analysisBuilder) {
        return super.options(analysisBuilder.setTargetResolution(targetSize));
    }
}
