/*
 * Stand-in for the fused location SDK's coordinate utilities: distances in metres (handed on to
 * the coordinate library's GCJ02Transform.calcdistance), bearings in degrees clockwise from north,
 * point-to-segment projections on a local flat plane, and the search box around a point (degrees
 * times 1e6, as the road-network query takes them).
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

public final class CoordinateUtils {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double METERS_PER_DEGREE = Math.PI * EARTH_RADIUS / 180.0;

    private CoordinateUtils() {
    }

    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        return GCJ02Transform.calcdistance(lon1, lat1, lon2, lat2);
    }

    /** Bearing from the first point to the second, [0, 360). */
    public static double computeLocAngle(double lon1, double lat1, double lon2, double lat2) {
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = lat2 - lat1;
        double angle = Math.toDegrees(Math.atan2(dx, dy));
        return angle < 0 ? angle + 360 : angle;
    }

    /** The smaller angle between two bearings, [0, 180]. */
    public static double getAbsDiffAngle(double a, double b) {
        double diff = Math.abs(a - b) % 360;
        return diff > 180 ? 360 - diff : diff;
    }

    /** The turn from bearing a to bearing b, (-180, 180]. */
    public static double getRelativeDiffAngle(double a, double b) {
        double diff = (b - a) % 360;
        if (diff > 180) {
            diff -= 360;
        } else if (diff <= -180) {
            diff += 360;
        }
        return diff;
    }

    /** Web Mercator metres to longitude/latitude. */
    public static double[] transMercator2LonLat(double x, double y) {
        double lon = Math.toDegrees(x / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new double[]{lon, lat};
    }

    /** {minLon, minLat, maxLon, maxLat} * 1e6 of the square of half-side {@code meters}. */
    public static int[] genRecBoundary(double lon, double lat, double meters, String coordinateType) {
        if (Math.abs(lat) >= 90) {
            return null;
        }
        double dLat = meters / METERS_PER_DEGREE;
        double dLon = meters / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        return new int[]{(int) ((lon - dLon) * 1e6), (int) ((lat - dLat) * 1e6),
                (int) ((lon + dLon) * 1e6), (int) ((lat + dLat) * 1e6)};
    }

    /** The projection of (px, py) on the line through the two points, not limited to the segment. */
    public static double[] calaProjCoord(double x1, double y1, double x2, double y2, double px, double py) {
        double k = Math.cos(Math.toRadians(py));
        double ax = (x2 - x1) * k;
        double ay = y2 - y1;
        double len = ax * ax + ay * ay;
        if (len == 0) {
            return new double[]{x1, y1};
        }
        double t = (((px - x1) * k) * ax + (py - y1) * ay) / len;
        return new double[]{x1 + t * (x2 - x1), y1 + t * (y2 - y1)};
    }

    /** Distance in metres from (px, py) to the line through the two points. */
    public static double computePoint2LineDistWithoutLimit(double x1, double y1, double x2, double y2, double px, double py) {
        double[] proj = calaProjCoord(x1, y1, x2, y2, px, py);
        return calcdistance(px, py, proj[0], proj[1]);
    }

    /** The nearest segment of the link to the point, with its projection clamped to the segment. */
    public static WifiMinDistWrapper calcPoint2LinkDist(double lon, double lat, LinkBrief link) {
        WifiMinDistWrapper best = new WifiMinDistWrapper();
        if (link == null || link.points == null) {
            return best;
        }
        for (int i = 0; i + 1 < link.points.length; i++) {
            LinkGeoPointGcj s = link.points[i];
            LinkGeoPointGcj e = link.points[i + 1];
            double[] proj = calaProjCoord(s.lon, s.lat, e.lon, e.lat, lon, lat);
            double minLon = Math.min(s.lon, e.lon);
            double maxLon = Math.max(s.lon, e.lon);
            double minLat = Math.min(s.lat, e.lat);
            double maxLat = Math.max(s.lat, e.lat);
            proj[0] = Math.max(minLon, Math.min(maxLon, proj[0]));
            proj[1] = Math.max(minLat, Math.min(maxLat, proj[1]));
            float dist = (float) calcdistance(lon, lat, proj[0], proj[1]);
            if (dist < best.dist) {
                best.dist = dist;
                best.projLon = proj[0];
                best.projLat = proj[1];
                best.startPorj = s;
                best.endProj = e;
            }
        }
        return best;
    }

    /** True unless the fix's bearing crosses the link's nearest segment at 60 to 120 degrees. */
    public static boolean isNotVerticalForLink(LinkBrief link, LocationWithQuality location) {
        WifiMinDistWrapper nearest = calcPoint2LinkDist(location.lon, location.lat, link);
        if (nearest.startPorj == null || location.bearing < 0) {
            return true;
        }
        double linkAngle = computeLocAngle(nearest.startPorj.lon, nearest.startPorj.lat,
                nearest.endProj.lon, nearest.endProj.lat);
        double diff = getAbsDiffAngle(linkAngle, location.bearing);
        return diff < 60 || diff > 120;
    }
}
