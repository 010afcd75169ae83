/*
 * Feeds sensor events through Robolectric's shadow sensor manager into the VDR sensor manager
 * singleton and checks what its listeners receive. Each test registers sensors on the shadow
 * manager, inits the singleton with a main-looper handler, adds a listener, and removes it in a
 * finally block, since the singleton lives across tests. Listener methods that take a timestamp
 * get every raw sample, while the accelerometer method without one gets a thinned sample.
 */
package com.didi.vdr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VDRSensorManagerTest {

    @Test
    public void accelerometerSamplesReachListenersWithTheirInterval() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager system = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Both tests register an accelerometer and a gyroscope before init; the pressure test adds
        // a pressure sensor as well.
        shadowOf(system).addSensor(acc);
        shadowOf(system).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));

        final List<float[]> thinned = new ArrayList<>();
        final List<float[]> raw = new ArrayList<>();
        VDRSensorManager.VDRSensorListener listener = new VDRSensorManager.VDRSensorListener() {
            public void onSensorAccChanged(float[] value) { thinned.add(value); }
            public void onSensorGyroChanged(float[] value) { }
            public void onSensorMagChanged(float[] value) { }
            public void onSensorPresChanged(float[] value) { }
            public void onSensorAccChanged(float[] value, long timestamp) { raw.add(value); }
            public void onSensorGyroChanged(float[] value, long timestamp) { }
            public void onSensorMagChanged(float[] value, long timestamp) { }
            public void onSensorPresChanged(float[] value, long timestamp) { }
            public void onSensorGyroUncalChanged(float[] value, long timestamp) { }
        };
        // In both tests init comes before requestListenSensor.
        VDRSensorManager.getInstance().init(app, new Handler(Looper.getMainLooper()));
        VDRSensorManager.getInstance().requestListenSensor(listener);
        try {
            // Timestamps are in nanoseconds: 1.000 s and 1.020 s, so the two samples are 20 ms
            // apart.
            for (long nanos : new long[]{1_000_000_000L, 1_020_000_000L}) {
                SensorEvent event = SensorEventBuilder.newBuilder(acc, new float[]{0f, 0f, 9.8f})
                        .setTimestamp(nanos).build();
                shadowOf(system).sendSensorEventToListeners(event);
            }
        } finally {
            // Removing the listener in finally keeps it off the singleton even when sending
            // throws.
            VDRSensorManager.getInstance().removeListenSensor(listener);
        }

        // Every sample is passed on raw; the first only sets the baseline of the interval.
        assertEquals(2, raw.size());
        assertEquals(1, thinned.size());
        assertEquals(9.8f, thinned.get(0)[2], 0f);
        // The thinned array carries the interval after the three axes: 1,020,000,000 −
        // 1,000,000,000 ns = 20,000,000 ns, which shows up here as 20,000, so the interval is in
        // microseconds.
        assertEquals(20_000f, thinned.get(0)[3], 0f);
    }

    @Test
    public void oneValuePressureSamplesReachListeners() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager system = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(system).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(system).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(system).addSensor(pressure);

        final List<float[]> raw = new ArrayList<>();
        VDRSensorManager.VDRSensorListener listener = new VDRSensorManager.VDRSensorListener() {
            public void onSensorAccChanged(float[] value) { }
            public void onSensorGyroChanged(float[] value) { }
            public void onSensorMagChanged(float[] value) { }
            public void onSensorPresChanged(float[] value) { }
            public void onSensorAccChanged(float[] value, long timestamp) { }
            public void onSensorGyroChanged(float[] value, long timestamp) { }
            public void onSensorMagChanged(float[] value, long timestamp) { }
            public void onSensorPresChanged(float[] value, long timestamp) { raw.add(value); }
            public void onSensorGyroUncalChanged(float[] value, long timestamp) { }
        };
        VDRSensorManager.getInstance().init(app, new Handler(Looper.getMainLooper()));
        VDRSensorManager.getInstance().requestListenSensor(listener);
        try {
            // A pressure sample has only one value, and it reaches the raw pressure method
            // unchanged.
            SensorEvent event = SensorEventBuilder.newBuilder(pressure, new float[]{1013.25f})
                    .setTimestamp(1_000_000_000L).build();
            shadowOf(system).sendSensorEventToListeners(event);
        } finally {
            VDRSensorManager.getInstance().removeListenSensor(listener);
        }

        assertEquals(1, raw.size());
        assertEquals(1013.25f, raw.get(0)[0], 0f);
    }
}
