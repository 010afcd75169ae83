package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLngBounds;

/**
 * A picture laid over an area of a vendor map.
 */
public interface IBitmapTileOverlayDelegate {

    String getId();

    void remove();

    /**
     * Replaces the picture and the area it covers together.
     */
    void updateData(Bitmap bitmap, LatLngBounds bounds);
}
