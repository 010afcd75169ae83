/*
 * Converts between map points and screen points for the Projection facade, which catches the
 * checked exception the two conversions may throw.
 */
package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A vendor map's projection between map points and screen points.
 */
public interface IProjectionDelegate {

    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    /**
     * Unlike the two conversions, this declares no checked exception, and neither does
     * metersPerPixel.
     */
    VisibleRegion getVisibleRegion();

    double metersPerPixel(double latitude);
}
