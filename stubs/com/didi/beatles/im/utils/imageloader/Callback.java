/*
 * Stand-in for the IM SDK's image loader callback: told when a load starts, succeeds or fails.
 */
package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;

public interface Callback {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
