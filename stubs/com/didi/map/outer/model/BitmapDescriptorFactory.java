/*
 * Stand-in for the map SDK's marker image factory.
 */
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static AnchorBitmapDescriptor fromBitmapWithAnchor(Bitmap bitmap, float anchorU, float anchorV) {
        return new AnchorBitmapDescriptor(bitmap, 0, anchorU, anchorV);
    }

    /** A picture of the given size with its anchor; the padding is the part the engine may overlap. */
    public static AnchorBitmapDescriptor fromBitmap(Bitmap bitmap, int width, int height, float anchorU, float anchorV,
                                                    android.graphics.Rect padding, boolean scaled) {
        return new AnchorBitmapDescriptor(bitmap, 0, anchorU, anchorV);
    }

    public static AnchorBitmapDescriptor fromResourceWithAnchor(int resourceId, float anchorU, float anchorV) {
        return new AnchorBitmapDescriptor(null, resourceId, anchorU, anchorV);
    }
}
