/*
 * Shows Android views on the map as marker views, each wrapped in a GL view that is registered
 * with the shared view manager. All markers share one transparent FrameLayout host, which is
 * attached to the map view on the first add and detached once the count of adds minus removes
 * falls to zero.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.alpha.maps.internal.MarkerViewControl;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

import java.util.Map;

public class MarkerViewDelegate extends OverlayDelegate implements MarkerViewControl {
    private final MapView mapView;
    private final DidiMap map;
    private FrameLayout hostView = null;
    /**
     * Markers added and not yet removed; the host lives only while this is above zero.
     */
    private int addCount = 0;

    public MarkerViewDelegate(GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> overlays, MapView mapView, DidiMap map) {
        super(viewManager, overlays);
        this.mapView = mapView;
        this.map = map;
    }


    @Override
    public MarkerView add(View view, LatLng point) {
        // Defaults to an anchor of 0.5 on both axes.
        return add(view, point, 0.5f, 0.5f);
    }

    public MarkerView add(View view, LatLng point, float anchorX, float anchorY) {

        // Returns null without touching the count or the host, so callers must handle a null
        // marker.
        if (this.map.isDestroyed()) {
            return null;
        }

        addCount++;

        ensureHostView();

        GLAndroidView.Option option = new GLAndroidView.Option();
        option.setVisible(true);
        option.view = view;
        option.latLng = point;
        option.anchorX = anchorX;
        option.anchorY = anchorY;

        GLAndroidView glView = new GLAndroidView(viewManager, option, hostView);
        viewManager.addView(glView);

        return new MarkerView(this, glView);
    }

    public FrameLayout ensureHostView() {
        if (hostView == null) {
            hostView = new FrameLayout(context);
            // Alpha 0 makes the host fully transparent so the map stays visible beneath it.
            hostView.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff));
            // The host covers the whole map view.
            mapView.addView(hostView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return hostView;
    }

    @Override
    public void remove(MarkerView markerView, Object baseObject) {
        GLAndroidView glomo = castOrNull(baseObject);
        if (glomo != null) {
            viewManager.removeView(glomo);

            // Only a base object that casts decrements the count; two adds and then two removes
            // take it from 2 to 1 to 0, and the second remove detaches the host and clears the
            // field so the next add builds a new one.
            if (--addCount == 0 && hostView != null) {
                mapView.removeView(hostView);
                hostView = null;
            }
        }

    }


    @Override
    public void setCenter(MarkerView markerView, Object baseObject, LatLng center) {
        GLAndroidView glomo = castOrNull(baseObject);
        if (glomo != null) {
            glomo.setCenter(center);
        }
    }

    /**
     * Returns null for null or any other type, which both callers treat as a no-op.
     */
    private static GLAndroidView castOrNull(Object baseObject) {
        return baseObject instanceof GLAndroidView ? (GLAndroidView) baseObject : null;
    }


}
