/*
 * Holds the settings a map view starts from. Each setter returns the same object, so calls can be
 * chained. MapView reads only the camera position and the theme when it is built with these
 * options. Unset flags stay false and the theme stays 0.
 */
package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

/**
 * Options a map view is built with: the first camera, navigation/night mode, theme and display.
 */
public class MapOptions {
    /**
     * This fixed starting camera applies until cameraPosition(...) replaces it, and a null passed
     * there is stored as given.
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9042, 116.4074), 12, 0, 0);
    private boolean navi;
    private boolean night;
    private int mapTheme;
    private boolean betterDisplay;

    public MapOptions cameraPosition(CameraPosition position) {
        this.cameraPosition = position;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MapOptions isNavi(boolean navi) {
        this.navi = navi;
        return this;
    }

    public boolean isNavi() {
        return navi;
    }

    public MapOptions isNight(boolean night) {
        this.night = night;
        return this;
    }

    public boolean isNight() {
        return night;
    }

    public MapOptions setMapTheme(int theme) {
        this.mapTheme = theme;
        return this;
    }

    public int getMapTheme() {
        return mapTheme;
    }

    public MapOptions useBetterDisplay(boolean better) {
        this.betterDisplay = better;
        return this;
    }
}
