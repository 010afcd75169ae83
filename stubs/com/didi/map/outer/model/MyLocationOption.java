/*
 * Stand-in for the map SDK's my-location marker settings: the icons (located / location failed),
 * their anchor and z-index, the location type, the position and the accuracy ring's radii.
 */
package com.didi.map.outer.model;

public final class MyLocationOption {
    private BitmapDescriptor icon;
    private BitmapDescriptor failedIcon;
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private int carZIndex;
    private int locationType;
    private LatLng position;
    private boolean showRing;
    private int minRadius;
    private int maxRadius;

    public MyLocationOption icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public BitmapDescriptor getFailedIcon() {
        return failedIcon;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getLocationType() {
        return locationType;
    }

    /** Builds the option step by step, as the home page sets its locator. */
    public static final class Builder {
        private final MyLocationOption option = new MyLocationOption();

        public Builder setIcon(BitmapDescriptor icon) {
            option.icon = icon;
            return this;
        }

        public Builder setFailedIcon(BitmapDescriptor icon) {
            option.failedIcon = icon;
            return this;
        }

        public Builder setAnchorX(float x) {
            option.anchorX = x;
            return this;
        }

        public Builder setAnchorY(float y) {
            option.anchorY = y;
            return this;
        }

        public Builder setCarZIndex(int zIndex) {
            option.carZIndex = zIndex;
            return this;
        }

        public Builder setLocationType(int type) {
            option.locationType = type;
            return this;
        }

        public Builder setPosition(LatLng position) {
            option.position = position;
            return this;
        }

        public Builder setShowRing(boolean show) {
            option.showRing = show;
            return this;
        }

        public Builder setMinRadius(int radius) {
            option.minRadius = radius;
            return this;
        }

        public Builder setMaxRadius(int radius) {
            option.maxRadius = radius;
            return this;
        }

        public MyLocationOption build() {
            return option;
        }
    }
}
