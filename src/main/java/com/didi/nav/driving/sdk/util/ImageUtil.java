/*
 * Builds one bitmap by drawing several drawable resources over each other in argument order, so
 * the first id ends up at the bottom.
 */
package com.didi.nav.driving.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageUtil {

    /**
     * 解析参数里的图片ID，返回一个混合后的图片
     */
    public static Bitmap mergeDrawable(Context context, int... drawablesId) {
        Bitmap retBp = null;
        // Returns null when the context is missing or no ids are given.
        if (context == null || drawablesId == null || drawablesId.length <= 0) {
            return retBp;
        }

        // A failure, such as a resource that decodes to null, ends the loop and returns whatever
        // was merged so far, or null if nothing was.
        try {
            Bitmap bp = null;
            Canvas canvas = null;
            for (int id : drawablesId) {
                bp = BitmapFactory.decodeResource(context.getResources(), id);
                if (retBp == null) {
                    // The canvas takes the first image's size and config. Later images are drawn
                    // unscaled at the top-left, so any part beyond that size is cut off.
                    retBp = Bitmap.createBitmap(bp.getWidth(), bp.getHeight(), bp.getConfig());
                    canvas = new Canvas(retBp);
                }
                canvas.drawBitmap(bp, new Matrix(), null);
                // Each source bitmap is recycled right after drawing, so only the merged bitmap
                // remains.
                bp.recycle();
            }
        } catch (Exception e) {
        }
        return retBp;
    }
}
