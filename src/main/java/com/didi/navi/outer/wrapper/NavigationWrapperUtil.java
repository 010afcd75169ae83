/*
 * Converts between degree coordinates and integer microdegree GeoPoints, sums path length along a
 * LatLng list, and exposes mutable static fields shared by all callers.
 */
package com.didi.navi.outer.wrapper;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationLogger;

import java.util.List;

public class NavigationWrapperUtil {
    public static int navVersion = 1;
    public static NavigationExtendInfo DidiOrder = null;
    public static boolean boArrivedDestination = false;

    public static int pbDynamicTime = 0;

    public static GeoPoint getGeoPointFromLatLng(double lat, double lng) {
        // Scaling by 1E6 and casting to int truncates toward zero, so any fraction of a
        // microdegree is dropped.
        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    public static GeoPoint getGeoPointFromLatLng(LatLng lng) {
        return new GeoPoint((int) (lng.latitude * 1E6), (int) (lng.longitude * 1E6));
    }

    public static LatLng getLatLngFromGeoPoint(GeoPoint point) {
        if (point == null) {
            return null;
        }
        // Division by 1E6 turns microdegrees back into degrees; a null point yields null.
        return new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }

    public static float getDistanceForRoad(List<LatLng> list, int fromIndex, int toIndex) {
        float distance = 0f;

        // An index at or past the list size gives 0.
        if (list == null || list.size() <= fromIndex || list.size() <= toIndex) {
            return 0;
        }
        // For fromIndex 3 and toIndex 1, add is 1, so the walk sums segments 3-2 and 2-1; equal
        // indices give 0.
        int add = fromIndex < toIndex ? -1 : 1;
        // walk from the higher index down to the lower one
        int start = add == 1 ? fromIndex : toIndex;
        int end = add == 1 ? toIndex : fromIndex;
        for (int i = start; i > end; i--) {
            LatLng to = list.get(i);
            LatLng from = list.get(i - 1);
            distance += TransformUtil.distanceBetweenPoints(to, from);
        }
        // Math.abs removes the sign that add introduces.
        return Math.abs(distance * add);
    }

    @Deprecated
    public static void setNavLogger(NavigationLogger nl) {
    }
}
