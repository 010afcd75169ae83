/*
 * Stand-in for the map SDK's marker image with its anchor (0..1 of width and height).
 */
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public class AnchorBitmapDescriptor extends BitmapDescriptor {
    private final float anchorU;
    private final float anchorV;

    AnchorBitmapDescriptor(Bitmap bitmap, int resourceId, float anchorU, float anchorV) {
        super(bitmap, resourceId);
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
