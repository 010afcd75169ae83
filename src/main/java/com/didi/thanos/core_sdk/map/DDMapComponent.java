/*
 * Wraps a MapView as a Weex host component. Each setMarkers call removes the previous markers and
 * starts a new round in which every parsed marker bean is rendered into a MapMarker view, snapshot
 * to a bitmap once its render callback fires, and added to the map. A generation counter ties each
 * callback to the round that started it, so callbacks that arrive after a newer setMarkers are
 * dropped. mMarkers holds only the markers actually added, and those are what the next call
 * removes.
 */
package com.didi.thanos.core_sdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.thanos.core_sdk.map.bean.BeanMarker;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Weex component "DDMap": a map whose markers the page sets as a JSON list of {@link BeanMarker};
 * each marker is drawn from a {@link MapMarker} bubble once its images are in.
 */
public class DDMapComponent extends WXComponent<MapView> {
    /**
     * Markers added to the map by the current round; they are removed from the map and cleared at
     * the start of each setMarkers.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Bumped on every setMarkers; a render callback compares its captured value with this to tell
     * whether its round is still current.
     */
    private int mGeneration;

    public DDMapComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        return new MapView(context);
    }

    /** Replaces the map's markers with the page's list (an empty or bad list clears them). */
    public void setMarkers(String markersJson) {
        MapView mapView = getHostView();
        // Example: two quick calls make generation 1, then 2. A late callback from round 1 sees 1
        // != 2 and adds nothing.
        final int generation = ++mGeneration;
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        List<BeanMarker> beans = null;
        try {
            // Parse failures are swallowed, so malformed JSON behaves like an empty string: the
            // old markers are already gone and none are added.
            beans = TextUtils.isEmpty(markersJson) ? null : JSON.parseArray(markersJson, BeanMarker.class);
        } catch (Exception ignored) {
        }
        if (beans == null) {
            return;
        }
        for (final BeanMarker bean : beans) {
            final MapMarker bubble = new MapMarker(mapView.getContext());
            bubble.update(bean, new MapMarker.OnImageRenderedListener() {
                @Override
                public void onRendered() {
                    if (generation != mGeneration) {
                        return;
                    }
                    // The icon is a snapshot of the bubble view at this moment, so later changes
                    // to the view do not reach the marker.
                    mMarkers.add(mapView.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(bean.latitude, bean.longitude))
                            .title(bean.title)
                            .icon(BitmapDescriptorFactory.fromBitmap(draw(bubble.getContentView())))));
                }
            });
        }
    }

    private static Bitmap draw(View view) {
        // The view is not attached to a window, so it is measured UNSPECIFIED on both axes to take
        // its natural size and laid out at the origin before drawing.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Clamped to at least 1 pixel because createBitmap rejects a zero width or height, which
        // an empty view would measure to.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
