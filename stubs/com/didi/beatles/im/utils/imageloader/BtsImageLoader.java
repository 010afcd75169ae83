/*
 * Stand-in for the IM SDK's image loader (its Glide module is not in the tree): loads an image URL
 * into a view with the app's Glide.
 */
package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class BtsImageLoader {

    private static final BtsImageLoader INSTANCE = new BtsImageLoader();

    private BtsImageLoader() {
    }

    public static BtsImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadInto(String url, ImageView view) {
        if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }
}
