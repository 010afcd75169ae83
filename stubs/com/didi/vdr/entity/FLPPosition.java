/*
 * Stand-in for the VDR engine's input of a fused fix.
 */
package com.didi.vdr.entity;

public class FLPPosition {
    public final double lon;
    public final double lat;
    public final long timestamp;
    public final float accuracy;
    public final float bearing;
    public final int coordinateType;
    public String flpStrategyVersion = "";

    public FLPPosition(double lon, double lat, long timestamp, float accuracy, float bearing, int coordinateType) {
        this.lon = lon;
        this.lat = lat;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.coordinateType = coordinateType;
    }

    public void setFlpStrategyVersion(String version) {
        flpStrategyVersion = version;
    }
}
