/*
 * Represents a latitude/longitude rectangle by its southwest and northeast corners; a southwest
 * longitude greater than the northeast one means the box crosses the ±180° meridian. Bounds are
 * immutable, so including returns a new instance, while Builder gathers points in mutable fields
 * until build. Both widen latitude by min/max and move only the longitude edge that needs the
 * smaller step, measured by distanceWest and distanceEast. Containment and the center both branch
 * on whether the span wraps.
 */
package com.didi.common.map.model;

import java.math.BigDecimal;
import java.util.List;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return containsLatitude(point.latitude) && containsLongitude(point.longitude);
    }

    /**
     * Longitude changes only when the point lies outside the span. Example: for span 10..20, point
     * 5 gives a westward gap of 5 against an eastward gap of 345, so southwest becomes 5. Point
     * 170 gives 200 against 150, so northeast becomes 170. On a tie the northeast edge moves.
     */
    public LatLngBounds including(LatLng point) {
        double swLatitude = Math.min(southwest.latitude, point.latitude);
        double neLatitude = Math.max(northeast.latitude, point.latitude);
        double swLongitude = southwest.longitude;
        double neLongitude = northeast.longitude;
        double pointLongitude = point.longitude;
        if (!containsLongitude(pointLongitude)) {
            if (LatLngBounds.distanceWest(swLongitude, pointLongitude) < LatLngBounds.distanceEast(neLongitude, pointLongitude)) {
                swLongitude = pointLongitude;
            } else {
                neLongitude = pointLongitude;
            }
        }
        return new LatLngBounds(new LatLng(swLatitude, swLongitude), new LatLng(neLatitude, neLongitude));
    }

    /**
     * (west - east + 360) 对 360 取余，范围 [0, 360)
     */
    private static double distanceWest(double west, double east) {
        // Going through Double.toString and BigDecimal makes the subtraction and remainder exact
        // on the printed decimal values. Adding 360 first keeps the result non-negative for inputs
        // within [-180, 180].
        BigDecimal decimalAng1 = new BigDecimal(Double.toString(west));
        BigDecimal decimalAng2 = new BigDecimal(Double.toString(east));
        BigDecimal decimalFullAngle = new BigDecimal(Double.toString(360.0));
        return decimalAng1.subtract(decimalAng2).add(decimalFullAngle).divideAndRemainder(decimalFullAngle)[1].doubleValue();
    }

    /**
     * (east - west + 360) 对 360 取余，范围 [0, 360)
     */
    private static double distanceEast(double west, double east) {
        BigDecimal decimalAng1 = new BigDecimal(Double.toString(west));
        BigDecimal decimalAng2 = new BigDecimal(Double.toString(east));
        BigDecimal decimalFullAngle = new BigDecimal(Double.toString(360.0));
        // Same as distanceWest with the operands swapped, so it gives the eastward step from west
        // to east.
        return decimalAng2.subtract(decimalAng1).add(decimalFullAngle).divideAndRemainder(decimalFullAngle)[1].doubleValue();
    }

    private boolean containsLatitude(double latitude) {
        return southwest.latitude <= latitude && latitude <= northeast.latitude;
    }

    /**
     * 包括位置是否在跨距内
     */
    private boolean containsLongitude(double longitude) {
        double sw = southwest.longitude;
        // When the span wraps, a point matches if it is at or east of southwest or at or west of
        // northeast. For example, span 170..-170 contains 175 and -175 but not 0.
        return sw <= northeast.longitude ? sw <= longitude && longitude <= northeast.longitude : sw <= longitude || longitude <= northeast.longitude;

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds bounds = (LatLngBounds) other;
        return southwest.equals(bounds.southwest) && northeast.equals(bounds.northeast);
    }

    public static final class Builder {

        /**
         * Infinite starting values let the first include set both latitude bounds. NaN longitudes
         * mark that no point has been added yet.
         */
        private double minLatitude = Double.POSITIVE_INFINITY;
        private double maxLatitude = Double.NEGATIVE_INFINITY;
        /**
         * 西边和东边的经度。边界的范围被认为是从西向东。
         */
        private double westLongitude = Double.NaN;
        private double eastLongitude = Double.NaN;

        public Builder include(LatLng point) {
            minLatitude = Math.min(minLatitude, point.latitude);
            maxLatitude = Math.max(maxLatitude, point.latitude);
            double longitude = point.longitude;
            // The first point fixes both edges, and later points use the same nearer-edge rule as
            // including.
            if (Double.isNaN(westLongitude)) {
                westLongitude = longitude;
                eastLongitude = longitude;
            } else if (!containsLongitude(longitude)) {
                if (LatLngBounds.distanceWest(westLongitude, longitude) < LatLngBounds.distanceEast(eastLongitude, longitude)) {
                    westLongitude = longitude;
                } else {
                    eastLongitude = longitude;
                }
            }
            return this;
        }

        /**
         * A null list leaves the builder unchanged.
         */
        public Builder include(List<LatLng> points) {
            if (points == null) {
                return this;
            }
            for (LatLng point : points) {
                this.include(point);
            }
            return this;
        }

        private boolean containsLongitude(double longitude) {
            if (westLongitude <= eastLongitude) {
                return westLongitude <= longitude && longitude <= eastLongitude;
            } else {
                return westLongitude <= longitude || longitude <= eastLongitude;
            }
        }

        public LatLngBounds build() {
            // If no point was included, this yields infinite latitudes and NaN longitudes.
            return new LatLngBounds(new LatLng(minLatitude, westLongitude), new LatLng(maxLatitude, eastLongitude));
        }

    }

    public LatLng getCenter() {
        double swLat = southwest.latitude;
        double neLat = northeast.latitude;
        double lat = (swLat + neLat) / 2;

        double swLng = southwest.longitude;
        double neLng = northeast.longitude;
        double lng;
        if (swLng <= neLng) {
            lng = (swLng + neLng) / 2;
        } else {
            // For a wrapped span, adding 360 to northeast places it east of southwest before
            // averaging, so sw 170 and ne -170 give 180. The result is not brought back into
            // range, so sw 170 and ne -160 give 185.
            lng = (neLng + 360 + swLng) / 2;
        }
        return new LatLng(lat, lng);
    }

}
