/*
 * Rounds the corners of pictures loaded by Glide. The radius is converted from dp to pixels once,
 * when the transform is built.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by a radius in dp.
 */
public class RoundTransform extends BitmapTransformation {

    private final int mRadius;

    public RoundTransform(Context context, int radiusDp) {
        // The pixel radius is rounded to the nearest pixel; for example, 8 dp at density 2.75
        // gives 22 px.
        mRadius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is part of the disk cache key, so cached results with different radii
        // are kept apart.
        messageDigest.update(("wallet.RoundTransform" + mRadius).getBytes());
    }
}
