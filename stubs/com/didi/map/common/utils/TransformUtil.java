/*
 * Stand-in for the map SDK's geometry helper: the great-circle distance between two points, in
 * metres.
 */
package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

public final class TransformUtil {

    private TransformUtil() {
    }

    public static double distanceBetweenPoints(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
