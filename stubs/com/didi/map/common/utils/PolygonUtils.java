/*
 * Stand-in for the map SDK's polygon utility: clipping one polygon by another (op as the clipper's
 * types: 0 intersection, 1 union, 2 difference, 3 xor), handed on to JTS in a local plane of
 * metres; and the polygon of a circle (radius in metres).
 */
package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

public final class PolygonUtils {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final int CIRCLE_POINTS = 72;
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private PolygonUtils() {
    }

    public static List<List<LatLng>> clip(List<LatLng> subject, List<LatLng> clip, int op) {
        List<List<LatLng>> result = new ArrayList<>();
        if (subject == null || subject.size() < 3 || clip == null || clip.size() < 3) {
            return result;
        }
        LatLng origin = subject.get(0);
        Geometry a = toPolygon(subject, origin).buffer(0);
        Geometry b = toPolygon(clip, origin).buffer(0);
        Geometry clipped;
        switch (op) {
            case 0:
                clipped = a.intersection(b);
                break;
            case 1:
                clipped = a.union(b);
                break;
            case 2:
                clipped = a.difference(b);
                break;
            case 3:
                clipped = a.symDifference(b);
                break;
            default:
                return result;
        }
        for (int i = 0; i < clipped.getNumGeometries(); i++) {
            Geometry part = clipped.getGeometryN(i);
            if (part instanceof Polygon) {
                List<LatLng> ring = new ArrayList<>();
                Coordinate[] coordinates = ((Polygon) part).getExteriorRing().getCoordinates();
                // The ring's last point repeats its first.
                for (int j = 0; j < coordinates.length - 1; j++) {
                    ring.add(toLatLng(coordinates[j], origin));
                }
                result.add(ring);
            }
        }
        return result;
    }

    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < CIRCLE_POINTS; i++) {
            double angle = 2 * Math.PI * i / CIRCLE_POINTS;
            points.add(toLatLng(new Coordinate(radius * Math.sin(angle), radius * Math.cos(angle)), center));
        }
        return points;
    }

    private static Polygon toPolygon(List<LatLng> points, LatLng origin) {
        Coordinate[] coordinates = new Coordinate[points.size() + 1];
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            double x = Math.toRadians(p.longitude - origin.longitude) * EARTH_RADIUS * Math.cos(Math.toRadians(origin.latitude));
            double y = Math.toRadians(p.latitude - origin.latitude) * EARTH_RADIUS;
            coordinates[i] = new Coordinate(x, y);
        }
        coordinates[points.size()] = coordinates[0];
        return FACTORY.createPolygon(coordinates);
    }

    private static LatLng toLatLng(Coordinate c, LatLng origin) {
        double lat = origin.latitude + Math.toDegrees(c.y / EARTH_RADIUS);
        double lng = origin.longitude + Math.toDegrees(c.x / (EARTH_RADIUS * Math.cos(Math.toRadians(origin.latitude))));
        return new LatLng(lat, lng);
    }
}
