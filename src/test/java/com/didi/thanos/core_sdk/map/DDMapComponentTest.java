/*
 * Builds the map component on a Weex instance over a plain activity, passes marker JSON to
 * setMarkers, then reads back the markers on the host view's map. The first test covers a list and
 * a non-list input; the second covers a marker whose thumb image cannot load.
 */
package com.didi.thanos.core_sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.map.outer.model.Marker;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The "DDMap" component of Weex pages puts the page's markers on the map. */
@RunWith(RobolectricTestRunner.class)
public class DDMapComponentTest {

    @Test
    public void pageMarkersReplaceTheMapsMarkers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDMapComponent map = new DDMapComponent(new WXSDKInstance(activity));

        // The second marker has no bgColor, yet both are put, in list order.
        map.setMarkers("[{\"latitude\":30.27,\"longitude\":120.15,\"title\":\"Station A\",\"bgColor\":\"#1F2A36\"},"
                + "{\"latitude\":30.28,\"longitude\":120.16,\"title\":\"Station B\"}]");
        List<Marker> markers = map.getHostView().getMap().getMarkers();
        assertEquals(2, markers.size());
        assertEquals("Station A", markers.get(0).getTitle());
        assertEquals(30.28, markers.get(1).getPosition().latitude, 1e-9);

        // Input that is not a JSON list leaves no markers at all, rather than keeping the earlier
        // two.
        map.setMarkers("not a list");
        assertTrue(map.getHostView().getMap().getMarkers().isEmpty());
    }

    @Test
    public void aMarkerWhoseThumbFailsToLoadIsStillPut() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDMapComponent map = new DDMapComponent(new WXSDKInstance(activity));

        map.setMarkers("[{\"latitude\":30.27,\"longitude\":120.15,\"title\":\"Station A\","
                + "\"thumbIcon\":\"file:///no/such/thumb.png\",\"thumbWidth\":20,\"thumbHeight\":20}]");
        // The thumb load is asynchronous, so this idles the main looper every 10 ms until the
        // marker appears or 10 s pass. The assertions then show that one marker was put despite
        // the missing file.
        long end = System.currentTimeMillis() + 10000;
        while (map.getHostView().getMap().getMarkers().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Marker> markers = map.getHostView().getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Station A", markers.get(0).getTitle());
    }
}
