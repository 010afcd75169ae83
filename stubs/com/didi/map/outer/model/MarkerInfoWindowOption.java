/*
 * Stand-in for the map SDK's marker information-window options: the window's offset from the
 * marker, kept as state.
 */
package com.didi.map.outer.model;

public class MarkerInfoWindowOption {
    private int offsetX;
    private int offsetY;

    public MarkerInfoWindowOption offset(int x, int y) {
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
