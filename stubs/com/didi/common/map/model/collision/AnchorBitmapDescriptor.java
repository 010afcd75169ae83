/*
 * Stand-in for the common map SDK's collision marker image: a bitmap with its anchor (0..1 of width
 * and height).
 */
package com.didi.common.map.model.collision;

import android.graphics.Bitmap;

public class AnchorBitmapDescriptor {
    private final Bitmap bitmap;
    private final float anchorU;
    private final float anchorV;

    public AnchorBitmapDescriptor(Bitmap bitmap, float anchorU, float anchorV) {
        this.bitmap = bitmap;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
