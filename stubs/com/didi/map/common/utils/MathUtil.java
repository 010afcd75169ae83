/*
 * Stand-in for the map SDK's math helpers: the great-circle distance between two points.
 */
package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

public final class MathUtil {

    private MathUtil() {
    }

    /** Distance in metres between two points. */
    public static double calcDistance(LatLng a, LatLng b) {
        return TransformUtil.distanceBetweenPoints(a, b);
    }
}
