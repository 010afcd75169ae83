/*
 * Holds a map position and zoom level in public fields, stored exactly as passed.
 */
package com.didi.nav.driving.sdk.base.event;

import com.didi.map.outer.model.LatLng;

public class UpdateBestViewEvent {
    public LatLng latLng;
    public float zoom;

    public UpdateBestViewEvent(LatLng latLng, float zoom) {
        this.latLng = latLng;
        this.zoom = zoom;
    }
}
