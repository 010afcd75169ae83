/*
 * Checks how Android views become map markers through MarkerViewDelegate. Adding a view places it
 * in a ViewGroup host that is a child of the MapView, and a second view goes into that same host.
 * Removing a marker detaches only its own view, and the host leaves the map view once the last
 * marker is removed.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Android views put on the map share one host layer, which leaves with the last. */
@RunWith(RobolectricTestRunner.class)
public class MarkerViewDelegateTest {

    @Test
    public void viewMarkersShareAHostOverTheMapThatGoesWithTheLastOne() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        // The delegate is built over a fresh GLViewManager and an empty HashMap, with the map view
        // and its own map.
        MarkerViewDelegate delegate = new MarkerViewDelegate(new GLViewManager(new MapContext(context)),
                new HashMap<>(), mapView, mapView.getMap());
        View first = new TextView(context);
        View second = new TextView(context);

        MarkerView firstMarker = delegate.add(first, new LatLng(30.28, 119.99));
        MarkerView secondMarker = delegate.add(second, new LatLng(30.29, 120.0));
        // The host is not held by the delegate's API; it is read from the first view's parent, and
        // the next two asserts pin it under the map view and under the second view too.
        ViewGroup host = (ViewGroup) first.getParent();
        assertSame(mapView, host.getParent());
        assertSame(host, second.getParent());

        // The host must survive this removal because the second marker still uses it.
        firstMarker.remove();
        assertNull(first.getParent());
        assertSame(mapView, host.getParent());
        // With no marker left, the host itself is detached from the map view.
        secondMarker.remove();
        assertNull(host.getParent());
    }
}
