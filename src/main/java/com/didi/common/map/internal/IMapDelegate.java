package com.didi.common.map.internal;

import android.view.View;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A vendor's map behind the map facade (com.didi.common.map.Map).
 */
public interface IMapDelegate {

    MapVendor getMapVendor();

    /** The vendor's map view, or null when there is none. */
    View getView();

    /**
     * May throw when the vendor lacks markers, and may return null. Map.addMarker turns both cases
     * into a null Marker.
     */
    IMarkerDelegate addMarker(MarkerOptions options) throws MapNotExistApiException;

    /** Null when the map has no projection. */
    IProjectionDelegate getProjectionDelegate();

    /**
     * The in-house map keeps at most one top view. EmptyMap ignores both calls.
     */
    void setTopViewToCenter(View view, float anchorX, float anchorY);

    void removeTopView();
}
