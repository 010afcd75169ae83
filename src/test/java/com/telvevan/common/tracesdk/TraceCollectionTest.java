/*
 * Checks end to end, under Robolectric, that a sensor trace round is stored once location updates
 * stop. The test first clears two process-wide singletons by reflection and points the toggle
 * client at the local server. It then fakes a battery level, a gyroscope, the location permission
 * and an enabled system location service, starts locating and feeds one GPS fix. It waits until
 * the trace monitor holds a sampled frame, stops locating and polls the trace database. Rows are
 * read back through DBHandler with the two query helpers, and the stored blob is decoded with
 * Wire.
 */
package com.telvevan.common.tracesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.squareup.wire.Wire;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * While the location SDK locates, the trace SDK (global collection on at the toggle server) records a sensor trace
 * round; stopping locating ends the round at the last fix and it is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceCollectionTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Newest sensor-data row: ORDER BY _id DESC LIMIT 1 picks the highest _id of that type. It
     * returns null when there is none, which the polling loop below reads as nothing stored yet.
     */
    private static byte[] lastSensorData(Application app) {
        try (Cursor c = DBHandler.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT data FROM " + DBHandler.TABLE + " WHERE type = ? ORDER BY _id DESC LIMIT 1",
                new String[]{String.valueOf(DBHandler.TYPE_SENSOR_DATA)})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst needs no check; when no row has the
     * type, the result is 0.
     */
    private static int count(Application app, int type) {
        try (Cursor c = DBHandler.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + DBHandler.TABLE + " WHERE type = ?", new String[]{String.valueOf(type)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void locatingRecordsSensorTraceEndingAtLastFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the sensor monitor is a process-wide singleton bound to the first app that located (an
        // earlier test's, whose sensors and location manager are not this one's): a new process's
        java.lang.reflect.Field monitor = TraceSensorMonitor.class.getDeclaredField("mTraceSensorMonitor");
        monitor.setAccessible(true);
        monitor.set(null, null);
        // so is the trace switch, which an earlier test's locating, never stopped, leaves running
        ReflectionHelpers.setStaticField(TraceManager.class, "sInstance", null);
        // the app's toggles, fetched from the toggle server as the start does: global collection is on
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // The toggle client gets the address returned by LocalServer.start() with a trailing
        // slash, and checkUpdate then fetches this namespace's toggles from it.
        Apollo.setServerHost(LocalServer.start() + "/");
        Apollo.checkUpdate();
        // The battery broadcast is sticky, so any receiver registered later for
        // ACTION_BATTERY_CHANGED receives the 80 level straight away.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a gyroscope with the shadow sensor manager so that lookups for that sensor
        // type find one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);

        // The callbacks are empty because the test only needs locating to run; the fix is read
        // back through getLastKnownLocation instead.
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        manager.requestLocationUpdates(listener, null);
        Location wgs = new Location(LocationManager.GPS_PROVIDER);
        wgs.setLatitude(30.27415);
        wgs.setLongitude(120.15515);
        wgs.setTime(System.currentTimeMillis());
        // The fix goes in through the shadow LocationManager, and idling the main looper then lets
        // the listeners posted there run.
        shadowOf(system).simulateLocation(wgs);
        shadowOf(Looper.getMainLooper()).idle();
        // Read before stopping, so the end-frame checks compare against the fix the round ended
        // at.
        DIDILocation last = manager.getLastKnownLocation();
        // the round has sampled its first frame before locating stops
        TraceSensorMonitor traceMonitor = TraceSensorMonitor.getInstance(app);
        long sampled = System.currentTimeMillis() + 5000;
        List<?> firstFrames;
        // Reads the monitor's private frame list by reflection, polling for up to 5 s and idling
        // the main looper every 20 ms until it holds at least one frame. The later frames.size() >
        // 1 check relies on this wait.
        while ((firstFrames = ReflectionHelpers.getField(traceMonitor, "mSensorDataList")) == null || firstFrames.isEmpty()) {
            assertTrue("no frame sampled", System.currentTimeMillis() < sampled);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        manager.removeLocationUpdates(listener);

        // This loop only sleeps and never idles the main looper, so the row must come from another
        // thread or already be written. After 5 s of uptime it gives up, and the checks below
        // fail.
        long end = SystemClock.uptimeMillis() + 5000;
        while (lastSensorData(app) == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        // Exactly one TYPE_SENSOR_DES row may exist after a single round.
        assertEquals(1, count(app, DBHandler.TYPE_SENSOR_DES));
        SensorDataInfo info = new Wire().parseFrom(lastSensorData(app), SensorDataInfo.class);
        List<SensorDataInfo.SensorData> frames = info.sensor_data_list;
        SensorDataInfo.SensorData end0 = frames.get(frames.size() - 1);
        assertEquals(0x20, (int) end0.info_type);
        // Compared as floats within 1e-4, since the fix's double coordinates are cast to float for
        // the comparison with the frame's stored values.
        assertEquals((float) last.getLongitude(), end0.gps.lon, 1e-4f);
        assertEquals((float) last.getLatitude(), end0.gps.lat, 1e-4f);
        assertTrue(frames.size() > 1);
        // The trace SDK's own preference flag must record the round as successful; the default of
        // false makes a missing key fail.
        assertTrue(app.getSharedPreferences("trace_sdk_pref", Context.MODE_PRIVATE).getBoolean("last_trace_success", false));
    }

    /**
     * Apollo's settings are static, so the host and namespace are reset here, and later tests in
     * the process do not fetch toggles from this test's server.
     */
    @After
    public void tearDown() {
        Apollo.setServerHost(null);
        Apollo.setNamespace("default");
    }
}
