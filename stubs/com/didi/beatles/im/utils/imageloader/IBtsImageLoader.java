/*
 * Stand-in for the IM SDK's image loader service: what BtsImageLoader hands on to the loader that
 * the SPI table registers.
 */
package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

public interface IBtsImageLoader {

    void loadInto(String url, ImageView view);

    void loadIntoAsGif(String url, ImageView view, int placeholderRes, Callback callback);
}
