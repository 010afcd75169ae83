/*
 * Stand-in for the navigation engine's highway facility type (a service area, charging station
 * or toll gate ahead): its kind, name and the distance left to it, as the engine reports them.
 */
package com.didi.navi.core.model;

public class NavHighwayFacility {
    private int kind;
    private String facilityName;
    private double remanenDistance;

    public int getKind() {
        return kind;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public double getRemanenDistance() {
        return remanenDistance;
    }
}
