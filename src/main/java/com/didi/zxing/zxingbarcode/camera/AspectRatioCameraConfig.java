/*
 * Picks 4:3 or 16:9 once, from the screen's display metrics, and sets that ratio on both the
 * preview and analysis builders before the base config builds them.
 */
package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/** Asks for frames of the standard aspect ratio nearest the screen's (4:3 or 16:9). */
public class AspectRatioCameraConfig extends CameraConfig {

    private final int aspectRatio;

    public AspectRatioCameraConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Long side over short side, so the value does not depend on orientation; Math.max(1, ...)
        // keeps a zero-sized display from dividing by zero.
        float ratio = Math.max(metrics.widthPixels, metrics.heightPixels)
                / (float) Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // For example, 2400x1080 gives about 2.22, closer to 1.78 than to 1.33, so 16:9 is chosen;
        // an exact tie goes to 4:3.
        aspectRatio = Math.abs(ratio - 4f / 3f) <= Math.abs(ratio - 16f / 9f)
                ? AspectRatio.RATIO_4_3 : AspectRatio.RATIO_16_9;
    }

    @Override
    public Preview options(Preview.Builder previewBuilder) {
        return super.options(previewBuilder.setTargetAspectRatio(aspectRatio));
    }

    @Override
    public ImageAnalysis options(ImageAnalysis.Builder analysisBuilder) {
        return super.options(analysisBuilder.setTargetAspectRatio(aspectRatio));
    }
}
