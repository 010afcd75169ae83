/*
 * Pairs a decoded result with the raw frame bytes, their image format and the frame's size and
 * rotation, so the frame can be rebuilt as a picture later. Width and height swap when the
 * rotation is 90 or 270. getBitmap compresses the YUV data to JPEG at quality 90, decodes it,
 * rotates it by the frame's rotation and caches the result. getText returns null when there is no
 * result.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.didi.dqr.Result;
import com.didi.zxing.zxingbarcode.camera.FrameMetadata;

import java.io.ByteArrayOutputStream;

/**
 * A decoded code with the camera frame it was found in. The result points are in the coordinates
 * of the upright frame, as are {@link #getBitmapWidth()} and {@link #getBitmapHeight()}.
 */
public class BarcodeResult {

    private final byte[] data;
    private final int imageFormat;
    private final FrameMetadata frameMetadata;
    private final Result result;
    private Bitmap bitmap;

    public BarcodeResult(byte[] data, int imageFormat, FrameMetadata frameMetadata, Result result) {
        this.data = data;
        this.imageFormat = imageFormat;
        this.frameMetadata = frameMetadata;
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public String getText() {
        return result == null ? null : result.getText();
    }

    private boolean isRotated() {
        int rotation = frameMetadata.getRotation();
        return rotation == 90 || rotation == 270;
    }

    public int getBitmapWidth() {
        // For example, a 1280x720 frame at rotation 90 reports width 720 and height 1280.
        return isRotated() ? frameMetadata.getHeight() : frameMetadata.getWidth();
    }

    public int getBitmapHeight() {
        return isRotated() ? frameMetadata.getWidth() : frameMetadata.getHeight();
    }

    /** The frame as an upright bitmap (built once). */
    public Bitmap getBitmap() {
        // A null result from decoding leaves the cache empty, so the next call tries the whole
        // conversion again.
        if (bitmap == null) {
            int width = frameMetadata.getWidth();
            int height = frameMetadata.getHeight();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // YuvImage accepts only NV21 or YUY2 data and throws for any other format.
            new YuvImage(data, imageFormat, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (frame != null && frameMetadata.getRotation() != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(frameMetadata.getRotation());
                // Filtered rotation into a new bitmap that replaces the unrotated frame.
                frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            }
            bitmap = frame;
        }
        return bitmap;
    }
}
