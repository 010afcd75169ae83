/*
 * Puts the in-house engine behind IMapDelegate: each delegate makes one MapView, and that view's
 * DidiMap takes every marker and projection call. Common marker options are converted to the
 * engine's options before the marker is added, and the engine's marker is wrapped together with
 * those converted options and the map. At most one top view sits on the map view at a time, held
 * in mTopView.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.MapVendor;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.Marker;

/**
 * The in-house map (com.didi.map.outer) behind the common map facade: its own map view and map.
 */
public class DiDiMapDelegate implements IMapDelegate {
    private final MapView mMapView;
    private final DidiMap mDidiMap;
    /**
     * The single view placed over the map centre, or null; removeTopView clears it.
     */
    private View mTopView;

    public DiDiMapDelegate(Context context) {
        mMapView = new MapView(context);
        mDidiMap = mMapView.getMap();
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.DIDI;
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        com.didi.map.outer.model.MarkerOptions didiOptions = Converter.convertToDidiMarkerOption(options);
        Marker marker = mDidiMap.addMarker(didiOptions);
        return new MarkerDelegate(marker, didiOptions, mDidiMap);
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return new ProjectionDelegate(mDidiMap);
    }

    @Override
    public void setTopViewToCenter(final View view, final float anchorX, final float anchorY) {
        // Any earlier top view is dropped first, so a second call replaces it rather than
        // stacking; a null view only clears.
        removeTopView();
        if (view == null) {
            return;
        }
        mTopView = view;
        mMapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // On each layout of the view, the translation is set to the camera target's screen point
        // minus the anchor's share of the view's size. Example: centre (540, 960), a view 100 by
        // 50 and anchor (0.5, 1) give translation (490, 910), which puts the view's bottom middle
        // on the centre when it is laid out at the map view's top left.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            Point center = mDidiMap.getProjection().toScreenLocation(mDidiMap.getCameraPosition().target);
            v.setTranslationX(center.x - v.getWidth() * anchorX);
            v.setTranslationY(center.y - v.getHeight() * anchorY);
        });
    }

    @Override
    public void removeTopView() {
        if (mTopView != null) {
            mMapView.removeView(mTopView);
            mTopView = null;
        }
    }
}
