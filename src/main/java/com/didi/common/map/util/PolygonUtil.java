/*
 * Point-in-polygon tests: PointF polygons are checked with an even-odd ray-crossing rule, and
 * LatLng polygons are first turned into screen points through the map's projection and then passed
 * to the same test.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtil {

    public static boolean contains(List<PointF> polygon, PointF point) {
        if (CollectionUtil.isEmpty(polygon) || point == null) {
            return false;
        }
        return contains(polygon.toArray(new PointF[polygon.size()]), point);
    }

    public static boolean contains(PointF[] polygon, PointF point) {
        boolean isInside = false;
        // Each pass takes the edge from vertex j to vertex i, where j trails i and starts at the
        // last vertex, so the closing edge is included; an empty array skips the loop and returns
        // false.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            // The edge counts when it spans point.y and meets the horizontal line to the right of
            // point.x; the y check comes first, so the division never has equal y values. Example:
            // square (0,0),(2,0),(2,2),(0,2), point (1,1): the left edge meets at x=0 (not right
            // of 1), the right edge at x=2 (right of 1), giving one crossing and so true.
            if (((polygon[i].y > point.y) != (polygon[j].y > point.y))
                    && (point.x < (polygon[j].x - polygon[i].x)
                            * (point.y - polygon[i].y) / (polygon[j].y - polygon[i].y)
                            + polygon[i].x)) {
                isInside = !isInside;
            }
        }
        return isInside;
    }

    //polygon's points is map coordinate,point is map coordinate
    public static boolean contains(Map map, PolygonOptions polygonOptions, LatLng point) {
        if (polygonOptions == null) {
            return false;
        }
        return contains(map, polygonOptions.getPoints(), point);
    }

    //polygon's points is map coordinate,point is map coordinate
    public static boolean contains(Map map, List<LatLng> polygon, LatLng point) {
        if (CollectionUtil.isEmpty(polygon) || point == null || map == null
                || map.getProjection() == null) {
            return false;
        }

        List<PointF> pointFPolygon = new ArrayList<>();
        for (LatLng p : polygon) {
            if (p != null) {
                // Null vertices are dropped, so the polygon tested joins only the remaining
                // points.
                pointFPolygon.add(map.getProjection().toScreenLocation(p));
            }
        }

        // The point and the vertices go through the same projection, so the test is done in screen
        // pixels.
        PointF pointF = map.getProjection().toScreenLocation(point);
        return contains(pointFPolygon, pointF);
    }

}
