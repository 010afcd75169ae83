/*
 * Stand-in for the map SDK's locator (the car/position mark on the map): its last position.
 */
package com.didi.map.outer.model;

public class Locator {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
