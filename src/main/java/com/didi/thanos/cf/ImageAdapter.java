/*
 * Implements the Thanos image loader with Glide. setImage loads a URL straight into an ImageView,
 * while setDrawable loads it as any view's background. The quality and strategy arguments are not
 * used.
 */
package com.didi.thanos.cf;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.thanos.weex.extend.adapter.IThanosImgLoaderAdapter;

/**
 * Default image loader of Thanos pages: images and drawables by URL through Glide.
 */
public class ImageAdapter implements IThanosImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, Object quality, Object strategy) {
        if (view == null) {
            return;
        }
        // A null or empty URL clears the image instead of loading, which leaves the view blank.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }

    @Override
    public void setDrawable(String url, Object target, Object strategy) {
        // A target that is not a view, or a null or empty URL, is ignored and nothing changes.
        if (!(target instanceof View) || TextUtils.isEmpty(url)) {
            return;
        }
        final View view = (View) target;
        Glide.with(view.getContext()).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            // When Glide clears the request, the background goes back to the placeholder, which
            // may be null.
            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setBackground(placeholder);
            }
        });
    }
}
