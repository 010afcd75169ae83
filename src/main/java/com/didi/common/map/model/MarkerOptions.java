/*
 * Builder for marker settings: each setter stores one value and returns this for chaining.
 * Map.addMarker hands the finished options to the vendor and then keeps them in the Marker. Any
 * value never set keeps its default below.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * What a marker of the common map is made from.
 */
public class MarkerOptions implements IMapElementOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * The anchor defaults to (0.5, 1); anchor() replaces both values without any range check.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private String title;
    private int zIndex;
    /**
     * New markers are visible and clickable unless turned off, and zIndex and rotation start at 0.
     */
    private boolean visible = true;
    private boolean clickable = true;
    private float rotation;

    public MarkerOptions position(LatLng position) {
        // Null is accepted; a Marker built from options with no position reports a null position.
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getRotation() {
        return rotation;
    }
}
