package com.didi.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Bitmap scaling.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The bitmap drawn into a new one of the given size: CENTER_CROP fills it and cuts the
     * overflow, other types stretch. The source is recycled when asked and not returned.
     */
    public static Bitmap scale(Bitmap source, float width, float height, ImageView.ScaleType type, boolean recycle) {
        // Nothing to draw into: the source comes back unscaled and is not recycled.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // Rounded, and at least 1 pixel: a width of 0.4 rounds to 0 and becomes 1.
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        // Sources without a config are drawn into ARGB_8888.
        Bitmap out = Bitmap.createBitmap(w, h, source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig());
        Matrix matrix = new Matrix();
        float sx = w / (float) source.getWidth();
        float sy = h / (float) source.getHeight();
        if (type == ImageView.ScaleType.CENTER_CROP) {
            // The larger factor covers both sides. For 200x100 into 100x100: sx 0.5, sy 1, s 1, x
            // offset (100 - 200) / 2 = -50.
            float s = Math.max(sx, sy);
            matrix.setScale(s, s);
            matrix.postTranslate((w - source.getWidth() * s) / 2f, (h - source.getHeight() * s) / 2f);
        } else {
            matrix.setScale(sx, sy);
        }
        // Filtering smooths the scaled pixels.
        new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle && out != source) {
            source.recycle();
        }
        return out;
    }
}
