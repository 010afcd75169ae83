/*
 * Holds one bitmap for a marker's icon, fixed at construction; getBitmap returns that same object,
 * or null.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

/**
 * The picture of a marker.
 */
public class BitmapDescriptor {
    private final Bitmap mBitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
