/*
 * Applies UI settings to a vendor map. Zoom controls, scroll, zoom, tilt and rotate gestures each
 * have both a setter and a getter. The scale view is switched by setScaleViewEnabled and read back
 * through isScaleViewVisible; every other setting can only be set.
 */
package com.didi.common.map.internal;

import android.widget.RelativeLayout;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A vendor map's gesture, control, logo and scale settings, as the map facade's UiSettings uses them.
 */
public interface IUiSettingsDelegate {

    /**
     * A single switch for every gesture, alongside the per-gesture setters below.
     */
    void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    void setTouchEnabled(boolean enabled) throws MapNotExistApiException;

    void setScrollEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isScrollEnabled() throws MapNotExistApiException;

    void setZoomEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isZoomEnabled() throws MapNotExistApiException;

    void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException;

    void setLogoGravity(int gravity) throws MapNotExistApiException;

    /**
     * Margins come in left, top, right, bottom order, as in setScaleGravityWithMargin.
     */
    void setLogoGravityWithMargin(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setScaleGravity(int gravity) throws MapNotExistApiException;

    void setScaleGravityWithMargin(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * The first member here that declares no MapNotExistApiException. The members from
     * setGoogleLogoVisible to the end declare none either, so implementations must handle those
     * calls without throwing it.
     */
    boolean isScaleViewVisible();

    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    void setTiltEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isTiltEnabled() throws MapNotExistApiException;

    void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isRotateGesturesEnabled() throws MapNotExistApiException;

    /**
     * Takes only left and top offsets for the compass.
     */
    void setCompassPadding(int left, int top) throws MapNotExistApiException;

    void setGoogleLogoVisible(int visibility);

    void setGoogleLogoLocation(RelativeLayout.LayoutParams params);

    void setLogoBottom(int bottom);

    void setLogoLeft(int left);

    void setScaleAndLogoMode(int mode);

    void setScaleViewBottom(int bottom);

    void setScaleViewLeft(int left);
}
