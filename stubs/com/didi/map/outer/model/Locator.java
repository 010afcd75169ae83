/*
 * Stand-in for the map SDK's locator (the car/position mark on the map): its last position, and as
 * a map element its visibility and z-index.
 */
package com.didi.map.outer.model;

public class Locator implements IMapElement {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    private boolean visible = true;
    private float zIndex;

    @Override
    public String getId() {
        return "locator";
    }

    @Override
    public void remove() {
        position = null;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }
}
