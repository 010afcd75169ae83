/*
 * Answers every map call without any vendor engine: each call either does nothing or returns a
 * fixed answer, and the context is not read.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.view.View;

import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.MarkerOptions;

/**
 * The map used when no vendor map is there: it shows and keeps nothing.
 */
public class EmptyMap implements IMapDelegate {

    public EmptyMap(Context context) {
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.EMPTY_MAP;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        // Returns a new marker delegate on each call rather than null, so Map.addMarker still
        // hands back a Marker.
        return new MarkerDelegate("", "", "");
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        // Returning null here makes every Projection built from this map answer null.
        return null;
    }

    @Override
    public void setTopViewToCenter(View view, float anchorX, float anchorY) {
    }

    @Override
    public void removeTopView() {
    }
}
