/*
 * Stand-in for the IM SDK's image loader: hands each load to the IBtsImageLoader that the SPI
 * table registers (the Glide 4 module).
 */
package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class BtsImageLoader {

    private static final BtsImageLoader INSTANCE = new BtsImageLoader();

    private BtsImageLoader() {
    }

    public static BtsImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadInto(String url, ImageView view) {
        ServiceLoader.loadSingleton(IBtsImageLoader.class).loadInto(url, view);
    }

    public void loadIntoAsGif(String url, ImageView view, int placeholderRes, final Callback callback) {
        ServiceLoader.loadSingleton(IBtsImageLoader.class).loadIntoAsGif(url, view, placeholderRes, callback);
    }
}
