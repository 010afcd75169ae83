/*
 * Checks the accident bubble drawn by AccidentBubbleManager on a DidiMap. A route point with an
 * event id, route id, position and two text lines is added, and a CollisionMarker appears at that
 * position with four anchor bitmaps. Clicking that marker through the map reaches the map's
 * traffic-icon click listener with the event id and removes the bubble.
 */
package com.didi.map.base.newbubble.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccidentBubbleManagerTest {

    /** An accident on the route shows as a bubble; tapping it reports the event and clears it. */
    @Test
    public void accidentBubbleShowsAndReportsItsTap() {
        Application app = RuntimeEnvironment.getApplication();
        DidiMap map = new MapView(app).getMap();
        // Collects every traffic icon passed to the click listener, so the test can check that
        // exactly one tap arrived.
        List<MapTrafficIcon> tapped = new ArrayList<>();
        map.setMapElementClickListener(new OnMapElementClickListener() {
            @Override
            public void onAnnoClick(MapAnnotation annotation) {
            }

            @Override
            public void onPoiIconClick(String poiId) {
            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon icon) {
                tapped.add(icon);
            }
        });
        // The manager is created after the click listener is set on the map.
        AccidentBubbleManager manager = new AccidentBubbleManager(app, map);

        TrafficEventRoutePoint point = new TrafficEventRoutePoint();
        point.eventId = 4711;
        point.mRouteId = 9;
        point.pos = new LatLng(39.9, 116.4);
        // The bubble gets two text lines, added in order.
        point.bubbleText.add("Lane 2");
        point.bubbleText.add("Accident");
        manager.addBubble(point);

        assertTrue(manager.isBubbleExist());
        // The first marker of the manager's collision group is the bubble for this point.
        CollisionMarker marker = manager.getCollisionGroup().getMarkers().get(0);
        assertEquals(point.pos, marker.getPosition());
        assertEquals(4, marker.getAnchorBitmaps().size());

        // The click is reported as handled, the listener gets one icon whose id is the point's
        // eventId 4711, and the bubble no longer exists.
        assertTrue(map.performCollisionMarkerClick(marker));
        assertEquals(1, tapped.size());
        assertEquals(4711, tapped.get(0).getId());
        assertFalse(manager.isBubbleExist());
    }
}
