/*
 * Stands in for a map marker when no real map backs it, implementing IMarkerDelegate with bodies
 * that do nothing. Position, icon, anchor, info-window, listener and animation calls are
 * discarded. Queries return false, zero, an empty id, null or a new empty list. Because no state
 * is held, a getter never reflects an earlier setter: for example, isInfoWindowShown stays false
 * after showInfoWindow. None of the bodies throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {

    /**
     * Neither constructor keeps its arguments, so the string-id and integer-id forms behave
     * identically.
     */
    public MarkerDelegate(String markerId, String tag, String mapId) {

    }

    public MarkerDelegate(String mapType, int markerId, String mapId) {

    }

    @Override
    public void setMarkerOptions(MarkerOptions options) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    /**
     * Returns false even after setVisible(true), since visibility is never recorded.
     */
    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    /**
     * Title and snippet text are discarded, and nothing is shown for them.
     */
    @Override
    public void setTitle(String title) throws MapNotExistApiException {

    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {

    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    /**
     * Always 0, independent of setZIndex.
     */
    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    /**
     * Every marker reports the same empty-string id, so ids cannot tell two of these markers
     * apart.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void setFixedX(int x) throws MapNotExistApiException {

    }

    @Override
    public void setFixedY(int y) throws MapNotExistApiException {

    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * There is no native marker object, so this is null.
     */
    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setBubblesInfoWindow(boolean isBubble) throws MapNotExistApiException {

    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {

    }

    /**
     * Returns null instead of a zero offset, so callers reading the result must guard against
     * null.
     */
    @Override
    public PointF getOffset() throws MapNotExistApiException {
        return null;
    }

    /**
     * No InfoWindow is created, so the caller receives null and isInfoWindowShown keeps returning
     * false.
     */
    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        return null;
    }

    /**
     * Gravity is ignored and, as with showInfoWindow, null comes back.
     */
    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position gravity) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {

    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener listener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * Returns null even if a drag listener was passed to setOnMarkerDragListener, because that
     * listener is not kept.
     */
    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * Dragging cannot be turned on: the flag is ignored and no drag events are raised from here.
     */
    @Override
    public void setDraggable(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions markerInfoWindowOptions) throws MapNotExistApiException {

    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isTapHidden) throws MapNotExistApiException {

    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {

    }

    /**
     * The context and bitmap descriptor are not used, so no icon is loaded.
     */
    @Override
    public void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException {

    }

    @Override
    public void setFixedPointOnScreen(int screenX, int screenY) throws MapNotExistApiException {

    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException {

    }

    @Override
    public void setTouchableContent(String content) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {

    }

    @Override
    public void setPosition(LatLng position) throws MapNotExistApiException {

    }

    /**
     * Likewise null for the click listener, since setOnMarkerClickListener stores nothing.
     */
    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) throws MapNotExistApiException {

    }

    /**
     * No screen area is computed and null is returned, so layout code must not assume a Rect.
     */
    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        return null;
    }

    /**
     * Same as above, for the marker's own screen area.
     */
    @Override
    public Rect getScreenRect() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter animationAdapter, Marker marker) throws MapNotExistApiException {

    }

    /**
     * Unlike most methods here, this method and setScale declare no MapNotExistApiException. Both
     * are empty as well.
     */
    @Override
    public void setGroundIcon(LatLngBounds latLngBounds, BitmapDescriptor bitmapDescriptor) {

    }

    @Override
    public void setScale(PointF scale) {

    }

    /**
     * Returns a fresh empty ArrayList on each call rather than null, so callers can iterate the
     * result directly. Adding to that list has no effect on this delegate.
     */
    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException {
        return new ArrayList<>();
    }
}
