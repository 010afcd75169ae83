/*
 * Stand-in for the map SDK's camera change description (the vendor map engine is not here):
 * what a CameraUpdate asks the DidiMap stand-in to do with its camera state.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public final class CamerParameter {
    public static final int ZOOM_BY = 1;
    public static final int ZOOM_TO = 2;
    public static final int POSITION = 3;
    public static final int LATLNG = 4;
    public static final int LATLNG_ZOOM = 5;
    public static final int BOUNDS = 6;
    public static final int BOUNDS_RECT = 7;

    public int type;
    public float zoom;
    public LatLng latLng;
    public CameraPosition cameraPosition;
    public LatLngBounds bounds;
    public int padding;
    /** The margins of a BOUNDS_RECT change, each side its own. */
    public int left;
    public int right;
    public int top;
    public int bottom;

    public CamerParameter(int type) {
        this.type = type;
    }
}
