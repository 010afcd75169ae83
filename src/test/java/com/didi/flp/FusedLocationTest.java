package com.didi.flp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.ServerAnswers;

/**
 * Navigation locating runs on the fused provider: the location SDK's FLPManager feeds it the GPS
 * (and Bluetooth device) fixes, and its output reaches the SDK's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class FusedLocationTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application mApp;
    private final CopyOnWriteArrayList<DIDILocation> mFixes = new CopyOnWriteArrayList<>();
    private final DIDILocationListener mListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            mFixes.add(location);
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // GPS fixes are fed through the system LocationManager, which needs fine-location
        // permission and location turned on.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // the fused provider reads its toggles once: absolute Bluetooth fixes may be used
        mApp.getSharedPreferences("apollo_loc_test", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"flpsdk_use_bluetooth_absolute_loc\":{\"allow\":1,\"params\":{\"apply_loc\":1}}}")
                .commit();
        // This runs after the toggles are committed above, because the fused provider reads them
        // once.
        Apollo.init(mApp);
        Apollo.setNamespace("loc_test");
    }

    @After
    public void tearDown() {
        DIDILocationManager.getInstance(mApp).stopNavLocate();
        // the fused provider stops on its own thread; a stop still queued when the test ends is
        // dropped, leaving the next test a running provider in this test's state
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only the fused provider's own looper is drained, found by its thread name.
            if ("FLP_INTERNAL_THREAD".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        // Resetting the namespace keeps this test's toggles from reaching later tests.
        Apollo.setNamespace("default");
    }

    /** Waits (the fused provider works on its own threads) for a fix on the main thread. */
    private DIDILocation nextFix() throws InterruptedException {
        // Real time: the paused main looper's clock does not move while it waits; the ceiling
        // leaves the provider's threads room on a loaded machine (the wait ends with the fix).
        long end = System.currentTimeMillis() + 30000;
        while (mFixes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If no fix arrives within 30 s, null fails the assertion with "no fused fix".
        assertNotNull("no fused fix", mFixes.isEmpty() ? null : mFixes.get(0));
        // The fix is removed, so a second call waits for a newer one.
        return mFixes.remove(0);
    }

    @Test
    public void gpsFixComesOutOfFusedProviderInGcj02() throws Exception {
        DIDILocationManager.getInstance(mApp).startNavLocate(mListener, "nav");
        // Idling runs registration work posted to the main thread before any fix is fed.
        shadowOf(Looper.getMainLooper()).idle();

        Location wgs = new Location(LocationManager.GPS_PROVIDER);
        wgs.setLatitude(30.27415);
        wgs.setLongitude(120.15515);
        wgs.setAccuracy(5);
        wgs.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now.
        wgs.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager system = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).simulateLocation(wgs);

        DIDILocation fix = nextFix();
        // transform takes longitude first and returns {longitude, latitude}, as the two assertions
        // read it.
        double[] gcj = GCJ02Transform.transform(120.15515, 30.27415, 0);
        assertEquals(gcj[0], fix.getLongitude(), 1e-6);
        assertEquals(gcj[1], fix.getLatitude(), 1e-6);
        // Accuracy passes through the fused provider unchanged.
        assertEquals(5f, fix.getAccuracy(), 0.01f);
    }

    @Test
    public void bluetoothDeviceFixReachesFusedOutput() throws Exception {
        DIDILocationManager.getInstance(mApp).startNavLocate(mListener, "nav");
        shadowOf(Looper.getMainLooper()).idle();

        // what the Bluetooth client hands the transfer service for a location the recorder sent
        Map<String, String> data = new HashMap<>();
        // All values go in as strings, as the transfer service receives them.
        data.put("lng", "116.40387");
        data.put("lat", "39.91488");
        data.put("accuracy", "8.0");
        data.put("source", "0");
        data.put("bearing", "90.0");
        data.put("speed", "12.5");
        data.put("altitude", "40.0");
        data.put("timestamp_loc", String.valueOf(System.currentTimeMillis()));
        data.put("timestamp_mobile", String.valueOf(System.currentTimeMillis()));
        BTLocTransferManager.getInstance().setBtData(BTLocTransferManager.DATA_TYPE_LOCATION, data);

        DIDILocation fix = nextFix();
        // Unlike the GPS fix, the Bluetooth fix comes out with the same coordinates it went in
        // with, with no GCJ-02 conversion.
        assertEquals(116.40387, fix.getLongitude(), 1e-6);
        assertEquals(39.91488, fix.getLatitude(), 1e-6);
        assertEquals(12.5f, fix.getSpeed(), 0.01f);
    }
}
