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
}
