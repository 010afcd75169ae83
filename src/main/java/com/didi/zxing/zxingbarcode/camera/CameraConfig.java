package com.didi.zxing.zxingbarcode.camera;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/** How the scanner's camera use cases are built: the back camera, default sizes. */
public class CameraConfig {

    public CameraSelector options(CameraSelector.Builder selectorBuilder) {
        // Only the back camera is selected.
        return selectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
    }

    /**
     * Subclasses set their target on the builder and then call these to build.
     */
    public Preview options(Preview.Builder previewBuilder) {
        return previewBuilder.build();
    }

    public ImageAnalysis options(ImageAnalysis.Builder analysisBuilder) {
        return analysisBuilder.build();
    }
}
