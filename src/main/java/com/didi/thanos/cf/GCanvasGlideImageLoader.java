/*
 * Adapts Glide to the canvas bridge's image loader. Each request decodes the URL into a bitmap and
 * reports either success with that bitmap or failure with a message that names the URL.
 */
package com.didi.thanos.cf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;

/**
 * Loads the images a canvas page draws, as bitmaps through Glide.
 */
public class GCanvasGlideImageLoader implements IGImageLoaderThanos {

    @Override
    public void load(Context context, String url, final Callback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFail("load failed: " + url);
            }

            // Clearing needs no action here because the bitmap has already gone to the callback.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
