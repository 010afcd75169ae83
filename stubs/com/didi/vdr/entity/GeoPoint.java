/*
 * Stand-in for the VDR SDK's map point (latitude/longitude in degrees).
 */
package com.didi.vdr.entity;

public class GeoPoint {
    public double lat;
    public double lon;

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
