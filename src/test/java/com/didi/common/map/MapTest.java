/*
 * Robolectric tests of the map wrapper. The first builds a Map for the DIDI vendor and checks that
 * a marker added through it appears on the underlying DidiMap with the same id, the moved position
 * and the title. It also checks that the marker receives taps, that its position survives a screen
 * round trip and that it disappears on removal. The second checks that a CollisionMarkerDelegate
 * reports a position set after creation. The third checks that fitting bounds with a margin on one
 * side centres them in the remaining area.
 */
package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.collision.CollisionMarkerDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void markerOfTheCommonMapStandsOnTheInHouseMapAndHearsItsTaps() {
        Map map = new Map(RuntimeEnvironment.getApplication(), MapVendor.DIDI);
        assertEquals(MapVendor.DIDI, map.getMapVendor());
        // The wrapper's real view is cast to MapView to reach the underlying map, whose markers
        // are inspected directly.
        DidiMap didiMap = ((MapView) map.getRealMapView()).getMap();

        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(39.91, 116.40)).title("home"));
        AtomicReference<Marker> tapped = new AtomicReference<>();
        // Returns true to consume the tap; the reference is filled only if the underlying click
        // reaches this listener.
        marker.setOnClickListener(m -> {
            tapped.set(m);
            return true;
        });
        // Moved after adding, so the later 39.95 check proves updates are passed on, not just the
        // initial 39.91.
        marker.setPosition(new LatLng(39.95, 116.30));

        // Index 0 works because this marker is the only one on the map.
        com.didi.map.outer.model.Marker placed = didiMap.getMarkers().get(0);
        assertEquals(marker.getId(), placed.getId());
        assertEquals(39.95, placed.getPosition().latitude, 1e-9);
        assertEquals("home", placed.getTitle());
        didiMap.performMarkerClick(placed);
        assertSame(marker, tapped.get());

        // Converts to screen and back. The 1e-3 degree tolerance absorbs rounding to pixels.
        PointF onScreen = map.getProjection().toScreenLocation(new LatLng(39.95, 116.30));
        LatLng back = map.getProjection().fromScreenLocation(onScreen);
        assertEquals(39.95, back.latitude, 1e-3);

        marker.remove();
        assertTrue(didiMap.getMarkers().isEmpty());
    }

    @Test
    public void aMovedCollisionMarkerReportsWhereItNowStands() {
        DidiMap didiMap = new MapView(RuntimeEnvironment.getApplication()).getMap();
        CollisionMarkerDelegate marker = new CollisionMarkerDelegate(didiMap.addCollisionGroup(new CollisionGroupOption())
                .addCollisionOverlay(new CollisionMarkerOption(new com.didi.map.outer.model.LatLng(39.91, 116.40))));

        // The position is set in the wrapper's LatLng type and read back in the same type.
        marker.setPosition(new LatLng(39.95, 116.30));

        assertEquals(39.95, marker.getPosition().latitude, 1e-9);
        assertEquals(116.30, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void boundsWithAMarginOnOneSideStandInTheMiddleOfTheRest() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.layout(0, 0, 400, 800);
        LatLngBounds bounds = new LatLngBounds(new com.didi.map.outer.model.LatLng(39.90, 116.30),
                new com.didi.map.outer.model.LatLng(39.92, 116.32));

        // With a 400 by 800 view and 400 px of padding, the free area is 400 by 400 at the top.
        // Its centre is (200, 200), which is where the bounds' centre must land.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 0, 0, 0, 400));

        Point centre = mapView.getMap().getProjection().toScreenLocation(bounds.getCenter());
        // A tolerance of one pixel each way allows for rounding in the projection.
        assertEquals(200, centre.x, 1);
        assertEquals(200, centre.y, 1);
    }
}
