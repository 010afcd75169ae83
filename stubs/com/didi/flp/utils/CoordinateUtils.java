/*
 * Stand-in for the fused location SDK's coordinate utilities: the distance in metres between two
 * points (longitude, latitude), handed on to the coordinate library's GCJ02Transform.calcdistance.
 */
package com.didi.flp.utils;

import com.didichuxing.coordinate.transformation.GCJ02Transform;

public final class CoordinateUtils {

    private CoordinateUtils() {
    }

    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        return GCJ02Transform.calcdistance(lon1, lat1, lon2, lat2);
    }
}
