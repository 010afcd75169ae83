package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.VisibleRegion;

/**
 * Translates between geographic locations and screen pixels on the map.
 * After {@link #exit()} every query returns null (or 0 for metersPerPixel).
 */
public final class Projection {
    /**
     * Nulled by exit, after which every query short-circuits.
     */
    private IProjectionDelegate delegate;

    public Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Idempotent: calling again has no effect.
     */
    public void exit() {
        if (delegate != null) {
            delegate = null;
        }
    }

    /**
     * Returns the geographic location of the given screen point.
     *
     * @param point A point on the screen
     * @return The LatLng at that point, or null if the projection has exited.
     */
    public LatLng fromScreenLocation(Point point) {
        // Copied to a local so a concurrent exit cannot null it between the check and the call.
        IProjectionDelegate delegate = this.delegate;
        if (delegate == null) {
            return null;
        }
        return delegate.fromScreenLocation(point);
    }

    /**
     * Returns the screen point corresponding to a geographic location.
     *
     * @param latLng A LatLng representing a location on the map.
     * @return The screen point, or null if the projection has exited.
     */
    public Point toScreenLocation(LatLng latLng) {
        IProjectionDelegate delegate = this.delegate;
        if (delegate == null) {
            return null;
        }
        return delegate.toScreenLocation(latLng);
    }

    /**
     * Returns the number of meters per pixel for the given zoom.
     */
    public double metersPerPixel(double zoom) {
        IProjectionDelegate delegate = this.delegate;
        if (delegate == null) {
            // Zero, not NaN, signals an exited projection; callers dividing by this must check for
            // it.
            return 0;
        }
        return delegate.metersPerPixel(zoom);
    }

    /**
     * Returns the currently visible region of the map.
     */
    public VisibleRegion getVisibleRegion() {
        IProjectionDelegate delegate = this.delegate;
        if (delegate == null) {
            return null;
        }
        return delegate.getVisibleRegion();
    }
}
