/*
 * Stand-in for the v2 map engine's texture: a bitmap under its key in the texture store.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

public final class Texture {
    private final String bitmapKey;
    private final Bitmap bitmap;

    /**
     * Built only through bitmap(), so every key comes from a Resources store.
     */
    private Texture(String bitmapKey, Bitmap bitmap) {
        this.bitmapKey = bitmapKey;
        this.bitmap = bitmap;
    }

    public static Texture bitmap(Resources resources, Bitmap bitmap) {
        // The same bitmap object on the same Resources always gives the same bitmapKey.
        return new Texture(resources.keyOf(bitmap), bitmap);
    }

    public String getBitmapKey() {
        return bitmapKey;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
