/*
 * Provides map UI settings for the empty map by accepting every gesture, control, logo, scale-bar
 * and compass setting and discarding it. Every isX query returns false, so callers see all
 * gestures and controls as disabled no matter what they enabled before. No field is kept, and no
 * body throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class UiSettingsDelegate implements IUiSettingsDelegate {

    /**
     * The map type is not stored and does not alter any behaviour.
     */
    public UiSettingsDelegate(String mapType) {

    }

    /**
     * Does not cascade to the individual scroll, zoom, tilt or rotate flags, whose getters return
     * false either way.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * Fixed at false, so calling this after setZoomControlsEnabled(true) still yields false.
     */
    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setTouchEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScrollEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * Reports scrolling as disabled regardless of setScrollEnabled or setAllGesturesEnabled.
     */
    @Override
    public boolean isScrollEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setZoomEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public boolean isZoomEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setLogoGravity(int gravity) throws MapNotExistApiException {

    }

    /**
     * Gravity and all four margins are dropped, and no logo is positioned.
     */
    @Override
    public void setLogoGravityWithMargin(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException {

    }

    @Override
    public void setScaleGravity(int gravity) throws MapNotExistApiException {

    }

    @Override
    public void setScaleGravityWithMargin(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException {

    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * Unlike the neighbouring getters, declares no MapNotExistApiException, and it also returns
     * false.
     */
    @Override
    public boolean isScaleViewVisible() {
        return false;
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setTiltEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public boolean isTiltEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public boolean isRotateGesturesEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setCompassPadding(int left, int top) throws MapNotExistApiException {

    }

    /**
     * The visibility value is not checked against any constant set, so any int is accepted and
     * ignored.
     */
    @Override
    public void setGoogleLogoVisible(int visibility) {

    }

    @Override
    public void setGoogleLogoLocation(RelativeLayout.LayoutParams params) {

    }

    @Override
    public void setLogoBottom(int bottom) {

    }

    @Override
    public void setLogoLeft(int left) {

    }

    /**
     * The mode number has no effect here, so any value is accepted.
     */
    @Override
    public void setScaleAndLogoMode(int mode) {

    }

    @Override
    public void setScaleViewBottom(int bottom) {

    }

    @Override
    public void setScaleViewLeft(int left) {

    }

}
