/*
 * Drives RouteBindEngine over a three-point route running north along longitude 120.0. Binding
 * gives null before initEngine and after destroyEngine. Between those calls, fixes near the route
 * are bound onto it with the index of the segment's start point, and a fix far to the east is not.
 * The distance left is measured from a bound result to the route's end.
 */
package com.didi.hawiinav.core.engine.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import localserver.ServerAnswers;

/** Fixes fed along a route are bound to it, with the distance left to a point. */
@RunWith(RobolectricTestRunner.class)
public class RouteBindEngineTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Only latitude and longitude vary between fixes; accuracy 5, speed 10 and the timestamp are
     * the same for every fix.
     */
    private static LocationResult fix(double lat, double lng) {
        LocationResult r = new LocationResult();
        r.latitude = lat;
        r.longitude = lng;
        r.accuracy = 5;
        r.speed = 10;
        r.timestamp = 1700000000000L;
        return r;
    }

    @Test
    public void fixesAlongTheRouteAreBoundAndAFixOffItIsNot() {
        RouteBindEngine engine = new RouteBindEngine();
        // Before initEngine, binding returns null rather than an invalid result.
        assertNull(engine.bindGPSResult(fix(30.0, 120.0)));
        engine.initEngine();
        LatLng end = new LatLng(30.002, 120.0);
        engine.setRoute(new ArrayList<>(Arrays.asList(new LatLng(30.0, 120.0), new LatLng(30.001, 120.0), end)));

        // This fix is 0.00005 degrees east of the first segment; it projects straight west onto
        // longitude 120.0 at the same latitude, with prePointIndex 0 marking the segment that
        // starts at the first point.
        NavigationAttachResult first = engine.bindGPSResult(fix(30.0003, 120.00005));
        assertTrue(first.isValidAttach);
        assertEquals(0, first.prePointIndex);
        assertEquals(30.0003, first.attached.latitude, 1e-6);
        assertEquals(120.0, first.attached.longitude, 1e-9);

        NavigationAttachResult second = engine.bindGPSResult(fix(30.0015, 119.99995));
        assertTrue(second.isValidAttach);
        assertEquals(1, second.prePointIndex);
        // The second fix binds at latitude 30.0015 on the second segment, and the end is at
        // 30.002. That is 0.0005 degrees of latitude, about 111,195 m times 0.0005, or about 55.6
        // m, so 56 is expected within 2.
        int left = engine.distanceTwoLatlng(second, end);
        assertEquals(56, left, 2);
        assertTrue(engine.distanceTwoLatlng(first, end) > left);

        // Being 0.01 degrees east is about 0.01 × 111,195 × cos 30°, roughly 960 m off the route,
        // so the result comes back with isValidAttach false.
        assertFalse(engine.bindGPSResult(fix(30.0015, 120.01)).isValidAttach);
        engine.destroyEngine();
        // After destroyEngine, binding is back to returning null.
        assertNull(engine.bindGPSResult(fix(30.0015, 120.0)));
    }
}
