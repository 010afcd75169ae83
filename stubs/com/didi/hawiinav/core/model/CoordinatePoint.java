/*
 * Stand-in for the navigation engine's coordinate type: a point in the engine's coordinates,
 * which here are the map's own (GCJ-02 degrees).
 */
package com.didi.hawiinav.core.model;

public class CoordinatePoint {
    public double longitude;
    public double latitude;

    public CoordinatePoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
