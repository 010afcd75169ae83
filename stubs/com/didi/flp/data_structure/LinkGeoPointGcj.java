/*
 * Stand-in for the fused location SDK's road-link point (GCJ-02 longitude/latitude).
 */
package com.didi.flp.data_structure;

public class LinkGeoPointGcj {
    public double lon;
    public double lat;

    public LinkGeoPointGcj(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
