/*
 * Checks that a single location request turns the platform's WGS-84 GPS fix into GCJ-02
 * coordinates before it reaches the listener. Setup grants fine location, enables location and
 * seeds a last known GPS fix. The main looper is then idled so the callback runs, and the
 * delivered longitude and latitude are compared against the expected offset.
 */
package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DIDILocationManagerTest {

    @Test
    public void platformFixReachesListenerInGcj02() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);
        Location wgs = new Location(LocationManager.GPS_PROVIDER);
        wgs.setLatitude(30.27415);
        wgs.setLongitude(120.15515);
        wgs.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, wgs);

        // A one-element array lets the anonymous listener store its result, since a local variable
        // captured by it must be effectively final.
        final DIDILocation[] got = new DIDILocation[1];
        DIDILocationManager.getInstance(app).requestLocationUpdateOnce(new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                got[0] = location;
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, "test");
        // Runs the work posted to the main looper, where the fix is delivered to the listener.
        ShadowLooper.idleMainLooper();

        assertNotNull(got[0]);
        // GCJ-02 near Hangzhou lies about 0.0047 deg east and 0.0024 deg south of WGS-84.
        assertEquals(120.15515 + 0.0047, got[0].getLongitude(), 0.0005);
        // A tolerance of 0.0005 degrees is about 55 m north to south.
        assertEquals(30.27415 - 0.0024, got[0].getLatitude(), 0.0005);
        // The offset above is roughly 450 m east and 265 m south, about 520 m in all, so a fix
        // passed on without conversion fails this bound of 400.
        assertTrue(DIDILocation.distanceBetween(120.15515, 30.27415, got[0].getLongitude(), got[0].getLatitude()) > 400);
    }
}
