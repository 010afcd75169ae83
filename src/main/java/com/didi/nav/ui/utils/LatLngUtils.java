/*
 * Treats a coordinate as zero when it is null or when either its latitude or its longitude equals
 * 0 exactly.
 */
package com.didi.nav.ui.utils;

import com.didi.map.outer.model.LatLng;

public class LatLngUtils {

    public static boolean isZero(LatLng latLng) {
        if (latLng == null) {
            return true;
        }
        if (Double.compare(latLng.latitude, 0) == 0 ||
                Double.compare(latLng.longitude, 0) == 0) {
            return true;
        }
        return false;
    }

}
