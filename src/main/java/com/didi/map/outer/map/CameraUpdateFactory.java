/*
 * Stand-in for the map SDK's camera change factory.
 */
package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(float amount) {
        CamerParameter p = new CamerParameter(CamerParameter.ZOOM_BY);
        p.zoom = amount;
        return new CameraUpdate(p);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CamerParameter p = new CamerParameter(CamerParameter.ZOOM_TO);
        p.zoom = zoom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CamerParameter p = new CamerParameter(CamerParameter.POSITION);
        p.cameraPosition = position;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CamerParameter p = new CamerParameter(CamerParameter.LATLNG);
        p.latLng = latLng;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CamerParameter p = new CamerParameter(CamerParameter.LATLNG_ZOOM);
        p.latLng = latLng;
        p.zoom = zoom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CamerParameter p = new CamerParameter(CamerParameter.BOUNDS);
        p.bounds = bounds;
        p.padding = padding;
        return new CameraUpdate(p);
    }

    /** The same camera move as {@link #newCameraPosition} (the engine's second camera API). */
    public static CameraUpdate newCameraPositionV2(CameraPosition position) {
        return newCameraPosition(position);
    }

    /** The navigation map's camera change: the same move to the given position. */
    public static CameraUpdate newCameraPosition4NavigateMap(CameraPosition position) {
        return newCameraPosition(position);
    }

    /** The camera move that shows the whole route (the same move as {@link #newCameraPosition}). */
    public static CameraUpdate newCameraPosition4FullView(CameraPosition position) {
        return newCameraPosition(position);
    }

    /** The bounds inside the view less the given margins on each side. */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CamerParameter p = new CamerParameter(CamerParameter.BOUNDS_RECT);
        p.bounds = bounds;
        p.left = left;
        p.right = right;
        p.top = top;
        p.bottom = bottom;
        return new CameraUpdate(p);
    }
}
