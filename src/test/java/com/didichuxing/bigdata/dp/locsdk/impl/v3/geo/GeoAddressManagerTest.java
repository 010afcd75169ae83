/*
 * Checks that a last-known GPS fix is turned into an address when an activity has been started,
 * and that no address arrives within a second when none has. Each test's setup starts the local
 * server, grants fine location, enables the shadowed location service and initialises
 * AppStateMonitor with the application, then clears the cached address. fixAt plants the GPS fix.
 * Each test asks the manager for its location, then polls getLastKnownAddress through
 * awaitAddress, which also drains the main looper so work posted there can run.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class GeoAddressManagerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;
    private LocationManager system;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granting the permission on the shadow application makes checks for ACCESS_FINE_LOCATION
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);
        AppStateMonitor.getInstance().init(app);
        // the address store is process-wide: forget what earlier tests' fixes left in it
        PoiStoreWrapper.getInstance(app).remove("PREFS_CACHED_GEOADDRESS");
    }

    /**
     * The fix is stamped with the current time and replaces whatever the shadow held for the GPS
     * provider.
     */
    private void fixAt(double lat, double lng) {
        Location wgs = new Location(LocationManager.GPS_PROVIDER);
        wgs.setLatitude(lat);
        wgs.setLongitude(lng);
        wgs.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, wgs);
    }

    /**
     * Polls every 20 ms and idles the main looper between checks. It returns the address, or null
     * once the time is up, so a 1000 ms wait runs about 50 rounds. The deadline is checked before
     * each sleep, so the wait can overrun by one round.
     */
    private static ReverseGeoResult awaitAddress(DIDILocationManager manager, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (manager.getLastKnownAddress() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return manager.getLastKnownAddress();
    }

    @Test
    public void aForegroundFixIsReverseGeocodedThroughThePoiServer() throws Exception {
        // The resumed activity is the only difference from the background test, and it is stopped
        // at the end.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        fixAt(30.2929, 120.2078); // WGS-84 beside Hangzhou East station
        DIDILocationManager manager = DIDILocationManager.getInstance(app);

        // The returned location is ignored; the call is made so that an address can be awaited
        // after it.
        manager.getLastKnownLocation();
        ReverseGeoResult address = awaitAddress(manager, 5000);

        assertEquals("p1002", address.rego_result.get(0).base_info.poi_id);
        assertEquals("杭州市", address.city_name);
        screen.stop();
    }

    @Test
    public void noAddressIsAskedForWhileTheAppIsInTheBackground() throws Exception {
        // No activity is built here, unlike the foreground test.
        fixAt(30.2929, 120.2078);
        DIDILocationManager manager = DIDILocationManager.getInstance(app);

        manager.getLastKnownLocation();

        // A null after the one-second wait is taken to mean that no address was asked for.
        assertNull(awaitAddress(manager, 1000));
    }
}
