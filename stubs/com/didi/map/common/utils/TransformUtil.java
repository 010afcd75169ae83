/*
 * Stand-in for the map SDK's geometry helper: the great-circle distance between two points and the
 * bearing from one to the other (degrees clockwise from north); a route id as a number.
 */
package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

public final class TransformUtil {

    private static final double EARTH_RADIUS_M = 6378137.0;

    private TransformUtil() {
    }

    /** Metres between two points (haversine). */
    public static double distanceBetweenPoints(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Degrees clockwise from north of the way from a to b, in [0, 360). */
    public static float getDirection(LatLng a, LatLng b) {
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /** The route id as a number; -1 when it is not one. */
    public static long routeIdString2Long(String routeId) {
        try {
            return Long.parseLong(routeId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
