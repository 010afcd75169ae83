package com.didi.common.map.model;

/**
 * How a marker's information window stands off the marker (pixels).
 */
public class MarkerInfoWindowOptions {
    private int offsetX;
    private int offsetY;

    /**
     * Sets both offsets together and returns this for chaining. Unset offsets are 0.
     */
    public MarkerInfoWindowOptions offset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
