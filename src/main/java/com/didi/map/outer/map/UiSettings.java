/*
 * Stand-in for the map SDK's gesture and control switches, kept as state.
 */
package com.didi.map.outer.map;

public final class UiSettings {
    /**
     * All eight switches start enabled, so a fresh object reports true for each of them until a
     * setter turns it off.
     */
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean scaleViewEnabled = true;
    private boolean allGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
    }

    public boolean isScaleViewEnabled() {
        return scaleViewEnabled;
    }

    /**
     * This sets the master flag and all four gesture flags together. A later single-gesture setter
     * still overrides one flag: setAllGesturesEnabled(false) followed by
     * setZoomGesturesEnabled(true) leaves zoom true while the other three gestures and the master
     * flag stay false.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        // This is only the last value passed to setAllGesturesEnabled. It is not worked out from
        // the four gesture flags, so it can read false while a single gesture is on.
        return allGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        // Each single-gesture setter changes only its own flag and never updates
        // allGesturesEnabled.
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    // Where the scale and logo sit: their mode and offsets from the left and bottom
    private int scaleAndLogoMode;
    /**
     * These offsets start at 0 and are stored without any range check, as is the mode above.
     */
    private int scaleViewLeft;
    private int scaleViewBottom;
    private int logoLeft;
    private int logoBottom;

    /**
     * Any int is accepted. This class gives no meaning to the mode value and only hands it back
     * through getScaleAndLogoMode.
     */
    public void setScaleAndLogoMode(int mode) {
        scaleAndLogoMode = mode;
    }

    public void setScaleViewLeft(int left) {
        scaleViewLeft = left;
    }

    public void setScaleViewBottom(int bottom) {
        scaleViewBottom = bottom;
    }

    public void setLogoLeft(int left) {
        logoLeft = left;
    }

    public void setLogoBottom(int bottom) {
        logoBottom = bottom;
    }

    // The scale and logo placement read back
    public int getScaleAndLogoMode() {
        // Each getter returns exactly what its setter last stored, or 0 if that setter was never
        // called.
        return scaleAndLogoMode;
    }

    public int getScaleViewLeft() {
        return scaleViewLeft;
    }

    public int getScaleViewBottom() {
        return scaleViewBottom;
    }

    public int getLogoLeft() {
        return logoLeft;
    }

    public int getLogoBottom() {
        return logoBottom;
    }
}
