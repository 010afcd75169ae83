/*
 * Stand-in for the map SDK's my-location marker settings.
 */
package com.didi.map.outer.model;

public final class MyLocationOption {
    private BitmapDescriptor icon;

    public MyLocationOption icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Builds the option; the failure icon, anchor, layer, ring radii and start position are the renderer's business. */
    public static final class Builder {
        private final MyLocationOption option = new MyLocationOption();

        public Builder setIcon(BitmapDescriptor icon) {
            option.icon(icon);
            return this;
        }

        /**
         * Every Builder setter but setIcon ignores its argument in this stub, so build yields only
         * the icon; the map SDK's builder keeps these settings for its location marker.
         */
        public Builder setFailedIcon(BitmapDescriptor icon) {
            return this;
        }

        public Builder setAnchorX(float anchorX) {
            return this;
        }

        public Builder setAnchorY(float anchorY) {
            return this;
        }

        public Builder setCarZIndex(int zIndex) {
            return this;
        }

        public Builder setLocationType(int type) {
            return this;
        }

        public Builder setMaxRadius(int radius) {
            return this;
        }

        public Builder setMinRadius(int radius) {
            return this;
        }

        public Builder setShowRing(boolean showRing) {
            return this;
        }

        public Builder setPosition(LatLng position) {
            return this;
        }

        public MyLocationOption build() {
            return option;
        }
    }
}
