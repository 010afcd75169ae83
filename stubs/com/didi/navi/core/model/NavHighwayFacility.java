/*
 * Stand-in for the navigation engine's highway facility type (a service area, charging station
 * or toll gate ahead): its kind, what a service area offers (sub-kinds), its name and the distance
 * left to it, as the engine reports them.
 */
package com.didi.navi.core.model;

import java.util.ArrayList;
import java.util.List;

public class NavHighwayFacility {
    private int kind;
    private List<Integer> subKinds = new ArrayList<>();
    private String facilityName;
    private double remanenDistance;

    public int getKind() {
        return kind;
    }

    public List<Integer> getSubKinds() {
        return subKinds;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public double getRemanenDistance() {
        return remanenDistance;
    }
}
