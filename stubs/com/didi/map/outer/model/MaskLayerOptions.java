/*
 * Stand-in for the map SDK's options of a mask layer (a shade over the whole map, in its colour).
 */
package com.didi.map.outer.model;

public class MaskLayerOptions {
    private int zIndex;

    public MaskLayerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    private int color;

    public MaskLayerOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
