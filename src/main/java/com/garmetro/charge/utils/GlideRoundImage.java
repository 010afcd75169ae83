/*
 * Glide transformation that first center-crops the bitmap to the target size. It then paints it
 * through a clamped BitmapShader into a rounded rectangle. The corner radius is converted from dp
 * to pixels using the system display density.
 */
package com.garmetro.charge.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundImage extends BitmapTransformation {

    /**
     * Static, so one radius is shared by all instances; each constructor call overwrites it for
     * every existing instance.
     */
    private static float radius = 0f;

    public GlideRoundImage() {
        this(4);
    }

    public GlideRoundImage(int dp) {
        super();
        // Example: density 3.0 with 6dp gives a radius of 18px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a same-sized ARGB_8888 bitmap from Glide's pool when one is free, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so the pixels outside the corners are left
        // undrawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is the class name plus the rounded radius, for example 18px gives the
        // class name followed by "18". Transforms with different radii therefore get separate disk
        // cache entries.
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes());
    }

}
