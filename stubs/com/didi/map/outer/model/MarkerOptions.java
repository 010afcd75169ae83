/*
 * Stand-in for the map SDK's marker settings.
 */
package com.didi.map.outer.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private String title;
    private String snippet;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private float rotation;
    private boolean is3D;
    private int displayLevel;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        if (icon instanceof AnchorBitmapDescriptor) {
            anchorU = ((AnchorBitmapDescriptor) icon).getAnchorU();
            anchorV = ((AnchorBitmapDescriptor) icon).getAnchorV();
        }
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

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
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

    public MarkerOptions displayLevel(int displayLevel) {
        this.displayLevel = displayLevel;
        return this;
    }

    public MarkerOptions is3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    public MarkerOptions rotateAngle(float rotation) {
        return rotation(rotation);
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

    public float getZIndex() {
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

    // Whether the marker gives way to the route's label bubbles
    private boolean collideRouteLableBubble;

    public MarkerOptions setCollideRouteLableBubble(boolean collide) {
        collideRouteLableBubble = collide;
        return this;
    }

    private boolean flat;

    /** Whether the icon lies flat on the map (turns with it) instead of facing the screen. */
    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
