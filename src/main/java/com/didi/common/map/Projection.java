/*
 * Converts between map points and the map view's screen points by handing each call to the
 * vendor's projection delegate. Both conversions return null instead of throwing when there is no
 * delegate or the vendor lacks the call; in the latter case the exception is logged first.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Turns map points into screen points of the map view and back, through the vendor's projection.
 */
public class Projection {
    /**
     * Null when the map has no projection, as with the empty map, whose getProjectionDelegate
     * returns null.
     */
    private final IProjectionDelegate mDelegate;

    Projection(IProjectionDelegate delegate) {
        mDelegate = delegate;
    }

    public PointF toScreenLocation(LatLng latLng) {
        // Checked on every call because a Projection can be built around a null delegate.
        if (mDelegate == null) {
            return null;
        }
        try {
            return mDelegate.toScreenLocation(latLng);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            return null;
        }
    }

    public LatLng fromScreenLocation(PointF point) {
        if (mDelegate == null) {
            return null;
        }
        try {
            return mDelegate.fromScreenLocation(point);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            return null;
        }
    }
}
