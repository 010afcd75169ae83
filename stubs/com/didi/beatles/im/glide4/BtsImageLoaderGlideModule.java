/*
 * Stand-in for the IM SDK's Glide 4 image loader (the SPI table's IBtsImageLoader): loads an image
 * URL into a view with the app's Glide; an animated image is loaded with the resource shown
 * meanwhile.
 */
package com.didi.beatles.im.glide4;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.beatles.im.utils.imageloader.Callback;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;

public class BtsImageLoaderGlideModule implements IBtsImageLoader {

    @Override
    public void loadInto(String url, ImageView view) {
        if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    @Override
    public void loadIntoAsGif(String url, ImageView view, int placeholderRes, final Callback callback) {
        if (view == null) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        Glide.with(view).asGif().load(url).placeholder(placeholderRes).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess(resource.getFirstFrame());
                }
                return false;
            }
        }).into(view);
    }
}
