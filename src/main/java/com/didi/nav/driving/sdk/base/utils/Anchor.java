package com.didi.nav.driving.sdk.base.utils;

/**
 * The point of a marker icon that sits on the map position, as fractions of its width (u) and
 * height (v).
 */
public class Anchor {
    private final float anchorU;
    private final float anchorV;

    /**
     * Values are not clamped: text anchors from AnchorUtils can be negative or above 1.
     */
    public Anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
