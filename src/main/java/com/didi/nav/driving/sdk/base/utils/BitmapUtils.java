/*
 * Scales a bitmap by the screen density divided by 3, so a density of 3 keeps it unchanged.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.didi.sdk.util.ImageUtil;

public class BitmapUtils {

    /**
     * 图片按屏幕密度缩放
     */
    public static Bitmap bitmapResize(Context context, Bitmap src) {
        if (context == null) {
            return src;
        }

        float mDensity = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the scale is 2.0 / 3.0 ≈ 0.667, so a 300×300 bitmap goes to
        // ImageUtil.scale as about 200×200 with CENTER_CROP. A null context returns the source
        // unchanged.
        float mScale = mDensity / 3.0f;
        if (Float.compare(mScale, 1.0f) != 0) {
            return ImageUtil.scale(src, src.getWidth() * mScale, src.getHeight() * mScale, ImageView.ScaleType.CENTER_CROP, true);
        }
        else {
            return src;
        }
    }
}
