/*
 * Converts between geographic coordinates and screen points using the projection taken from the
 * map once at construction, translating types both ways through Converter. When the map was null
 * there is no projection, and each method returns null or, for metersPerPixel, 0.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;

public class ProjectionDelegate implements IProjectionDelegate {
    private Projection mProjection;

    public ProjectionDelegate(DidiMap DidiMap) {
        if (DidiMap != null) {
            // The projection is fetched once here and reused by every method.
            mProjection = DidiMap.getProjection();
        }
    }

    @Override
    public PointF toScreenLocation(LatLng latlng) throws MapNotExistApiException {
        if (mProjection == null) {
            return null;
        }
        // The common LatLng is converted to the SDK type and projected, and the resulting screen
        // point is converted to a PointF.
        return Converter.convertToPointF(mProjection.toScreenLocation(Converter.convertToDidiLatLng(latlng)));
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        if (mProjection == null) {
            return null;
        }
        // The inverse of toScreenLocation: the PointF becomes an SDK point, is projected back to
        // an SDK LatLng and is then converted to the common LatLng.
        return Converter.convertFromDidiLatLng(mProjection.fromScreenLocation(Converter.convertToPoint(point)));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        if (mProjection == null) {
            return null;
        }
        return Converter.convertFromDidiVisibleRegion(mProjection.getVisibleRegion());
    }

    @Override
    public double metersPerPixel(double latitude) {
        if (mProjection == null) {
            return 0;
        }
        // The latitude is passed straight to the projection; 0 is returned only when no projection
        // exists.
        return mProjection.metersPerPixel(latitude);
    }
}
