/*
 * Stand-in for the navigation engine's coordinate converter: map points to and from the engine's
 * coordinates (the same degrees here).
 */
package com.didi.hawiinav.common.utils;

import com.didi.hawiinav.core.model.CoordinatePoint;
import com.didi.map.outer.model.LatLng;

public final class CoordinateConverter {

    private CoordinateConverter() {
    }

    public static CoordinatePoint toCoordinatePoint(LatLng latLng) {
        return new CoordinatePoint(latLng.longitude, latLng.latitude);
    }

    public static LatLng toLatLng(double longitude, double latitude) {
        return new LatLng(latitude, longitude);
    }
}
