/*
 * Shares the device's motion and environment sensors among many listeners. The first
 * requestListenSensor registers Android sensor callbacks on the handler given to init, and
 * removing the last listener unregisters them and resets state. Each event is forwarded twice: the
 * raw values with a wall-clock millisecond timestamp on every event, and a 4-element copy ending
 * in the microsecond gap since the last forwarded event, thinned by a remote minimum interval.
 * init must run before the first listener is requested, or start finds no context and registers
 * nothing.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import com.didichuxing.coordinate.transformation.LogHelper;

public class VDRSensorManager {
    /**
     * Internal type codes used only to route throttled arrays in notifySensorChangedListeners.
     */
    private static final int ACC = 0;
    private static final int GYRO = 1;
    private static final int PRES = 2;
    private static final int MAG = 3;

    /**
     * Read once at class initialisation, so later toggle changes are not picked up; zero or
     * negative disables throttling.
     */
    private static final long SENSOR_FREQUENCY_MIN_US = VDRApolloProxy.getSensorMinFrequencyUS();

    private SensorManager mSensorManager;
    private Context mContext;
    /**
     * Sampling period in microseconds passed to registerListener; 20000 us is 50 Hz unless init
     * replaces it.
     */
    private int mSensorDelay = 20 * 1000;

    public interface VDRSensorListener {
        void onSensorAccChanged(float[] value);

        void onSensorGyroChanged(float[] value);

        void onSensorMagChanged(float[] value);

        void onSensorPresChanged(float[] value);

        void onSensorAccChanged(float[] value, long timestamp);

        void onSensorGyroChanged(float[] value, long timestamp);

        void onSensorMagChanged(float[] value, long timestamp);

        void onSensorPresChanged(float[] value, long timestamp);
        void onSensorGyroUncalChanged(float[] value, long timestamp);
    }

    /**
     * Copy-on-write set, so sensor callbacks can iterate it while another thread adds or removes
     * listeners; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<VDRSensorListener> mListeners = new CopyOnWriteArraySet<VDRSensorListener>();
    /**
     * Time of the last forwarded event per sensor, in microseconds of the event clock; 0 means no
     * event seen since the last stop.
     */
    private long mLastAccelerationTimeUS = 0;
    private long mLastGyroscopeTimeUs = 0;
    private long mLastPressureTimeUs = 0;
    private long mLastMagneticTimeUs = 0;
    /**
     * Sensor callbacks run on this handler's thread; when it is null, Android delivers them on the
     * main thread.
     */
    private volatile Handler mWorkHandler = null;

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Pressure needs one value and the other sensors three; shorter or null events are
            // dropped entirely.
            if (event != null && event.values != null
                    && event.values.length >= (event.sensor.getType() == Sensor.TYPE_PRESSURE ? 1 : 3)) {
                long currentTime = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The code treats event.timestamp as on the elapsedRealtimeNanos clock, so the
                    // difference is the event's age in ns; e.g. an event 5 ms old moves the
                    // wall-clock time back by 5 ms.
                    currentTime = currentTime + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000;
                }
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float[] accvalues = event.values;
                    for (VDRSensorListener listener : mListeners) {
                        listener.onSensorAccChanged(accvalues, currentTime);
                    }

                    // The first event after start only records its time. Later events compute the
                    // gap in us; when throttling is on and the gap does not exceed the limit, the
                    // event is skipped and the stored time is kept, so the gap keeps growing. E.g.
                    // with a limit of 5000 us and events at 0, 3000 and 6000 us, the second is
                    // skipped and the third is forwarded with a gap of 6000.
                    if (mLastAccelerationTimeUS != 0) {
                        long freq = event.timestamp / 1000 - mLastAccelerationTimeUS;
                        if(SENSOR_FREQUENCY_MIN_US <= 0 || freq > SENSOR_FREQUENCY_MIN_US){
                            float[] values = new float[4];
                            values[0] = accvalues[0];
                            values[1] = accvalues[1];
                            values[2] = accvalues[2];
                            // The gap in microseconds is stored as a float in the last slot.
                            values[3] = freq;
                            notifySensorChangedListeners(values, ACC);
                            mLastAccelerationTimeUS = event.timestamp / 1000;
                        }
                    } else {
                        mLastAccelerationTimeUS = event.timestamp / 1000;
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    float[] gyrovalues = event.values;
                    for (VDRSensorListener listener : mListeners) {
                        listener.onSensorGyroChanged(gyrovalues, currentTime);
                    }
                    if (mLastGyroscopeTimeUs != 0) {
                        long freq = event.timestamp / 1000 - mLastGyroscopeTimeUs;
                        if(SENSOR_FREQUENCY_MIN_US <= 0 || freq > SENSOR_FREQUENCY_MIN_US){
                            float[] values = new float[4];
                            values[0] = gyrovalues[0];
                            values[1] = gyrovalues[1];
                            values[2] = gyrovalues[2];
                            values[3] = freq;
                            notifySensorChangedListeners(values, GYRO);
                            mLastGyroscopeTimeUs = event.timestamp / 1000;
                        }
                    } else {
                        mLastGyroscopeTimeUs = event.timestamp / 1000;
                    }
                }else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                    // Shares mLastGyroscopeTimeUs and the GYRO route with the calibrated
                    // gyroscope, since enableVDRSensor registers only one of the two; only the
                    // first three values go into the throttled copy.
                    float[] gyrovalues = event.values;
                    for (VDRSensorListener listener : mListeners) {
                        listener.onSensorGyroUncalChanged(gyrovalues, currentTime);
                    }
                    if (mLastGyroscopeTimeUs != 0) {
                        long freq = event.timestamp / 1000 - mLastGyroscopeTimeUs;
                        if(SENSOR_FREQUENCY_MIN_US <= 0 || freq > SENSOR_FREQUENCY_MIN_US){
                            float[] values = new float[4];
                            values[0] = gyrovalues[0];
                            values[1] = gyrovalues[1];
                            values[2] = gyrovalues[2];
                            values[3] = freq;
                            notifySensorChangedListeners(values, GYRO);
                            mLastGyroscopeTimeUs = event.timestamp / 1000;
                        }
                    } else {
                        mLastGyroscopeTimeUs = event.timestamp / 1000;
                    }
                }else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                    float[] presvalues = event.values;
                    for (VDRSensorListener listener : mListeners) {
                        listener.onSensorPresChanged(presvalues, currentTime);
                    }
                    if (mLastPressureTimeUs != 0) {
                        long freq = event.timestamp / 1000 - mLastPressureTimeUs;
                        if(SENSOR_FREQUENCY_MIN_US <= 0 || freq > SENSOR_FREQUENCY_MIN_US){
                            float[] values = new float[4];
                            values[0] = presvalues[0];
                            // Pressure has a single reading, so slots 1 and 2 are zero to keep the
                            // same 4-element layout.
                            values[1] = 0;
                            values[2] = 0; //空数据
                            values[3] = freq;
                            notifySensorChangedListeners(values, PRES);
                            mLastPressureTimeUs = event.timestamp / 1000;
                        }
                    } else {
                        mLastPressureTimeUs = event.timestamp / 1000;
                    }
                }else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    float[] magvalues = event.values;
                    for (VDRSensorListener listener : mListeners) {
                        listener.onSensorMagChanged(magvalues, currentTime);
                    }
                    if (mLastMagneticTimeUs != 0) {
                        long freq = event.timestamp / 1000 - mLastMagneticTimeUs;
                        if (SENSOR_FREQUENCY_MIN_US <= 0 || freq > SENSOR_FREQUENCY_MIN_US) {
                            float[] values = new float[4];
                            values[0] = magvalues[0];
                            values[1] = magvalues[1];
                            values[2] = magvalues[2];
                            values[3] = freq;
                            notifySensorChangedListeners(values, MAG);
                            mLastMagneticTimeUs = event.timestamp / 1000;
                        }
                    } else {
                        mLastMagneticTimeUs = event.timestamp / 1000;
                    }
                }
            }
        }
    };

    private VDRSensorManager() {

    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; class initialisation makes that creation
         * thread-safe.
         */
        static final VDRSensorManager sInstance = new VDRSensorManager();
    }

    public static VDRSensorManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Stores the context and handler used by the next start. The remote sensor delay replaces the
     * current one only when it is positive, and any error leaves the delay unchanged; calling this
     * after sensors are running does not re-register them.
     */
    public void init(Context context, Handler workHandler) {
        mContext = context;
        mWorkHandler = workHandler;
        try {
            int[] sparams = VDRApolloProxy.requestVDRSensorSample();
            int sensorDelay = sparams[0];
            if(sensorDelay>0){
                setSensorefreshInterval(sensorDelay);
            }
            LogHelper.getInstance().printForceLog("requestVDRSensorSample sensorDelay:" + sensorDelay);
        }catch (Exception e)
        {
            LogHelper.getInstance().printForceLog(Log.getStackTraceString(e));
        }
    }

    public void setSensorefreshInterval(int sensorDelay){
        mSensorDelay = sensorDelay;
    }
    /**
     * Returns without registering anything when init has not supplied a context or no
     * SensorManager is available.
     */
    private void start() {
        if (mContext == null) {
            return;
        }
        try {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager == null) {
                return;
            }
        } catch (Throwable e) {
            return;
        }
        enableVDRSensor();
    }

    /**
     * Without a context it returns before touching anything. Otherwise it unregisters every
     * sensor, drops all listeners and zeroes the timestamps, so the next start treats its first
     * events as fresh.
     */
    private void stop() {
        if (mContext == null) {
            return;
        }
        if (mSensorManager != null) {
            disableAllSensor();
            mSensorManager = null;
        }
        mListeners.clear();
        mLastAccelerationTimeUS = 0;
        mLastGyroscopeTimeUs = 0;
        mLastPressureTimeUs = 0;
        mLastMagneticTimeUs = 0;
    }

    /**
     * Requires mSensorManager to be set, which start does before enableVDRSensor runs.
     */
    private boolean hasSensor(int sensorType){
        List<Sensor> sensorList = mSensorManager.getSensorList(sensorType);
        return sensorList!=null && !sensorList.isEmpty();
    }

    /**
     * The accelerometer is required. The magnetometer follows if present, then the uncalibrated
     * gyroscope in preference to the calibrated one, and the method reports false when neither a
     * magnetometer nor a gyroscope registers.
     */
    private boolean enableVDRSensor() {
        try {
            boolean acc = mSensorManager.registerListener(sensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mSensorDelay, mWorkHandler);
            if (!acc)
            {
                return false;
            }
            boolean mag = false;
            if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
                mag = mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), mSensorDelay, mWorkHandler);
            }
            boolean gyro = false;
            if(hasSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)){
                gyro = mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), mSensorDelay, mWorkHandler);
            }
            else if (hasSensor(Sensor.TYPE_GYROSCOPE)){
                gyro = mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), mSensorDelay, mWorkHandler);
            }

            if (!mag && !gyro) {
                return false;
            }
            if (hasSensor(Sensor.TYPE_PRESSURE)){
                // Pressure is optional and sampled once per second (1,000,000 us), and its
                // registration result does not affect the return value.
                mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 1 * 1000 * 1000, mWorkHandler);
            }
        } catch (Throwable e) {
            LogHelper.getInstance().printForceLog("enableVDRSensor Exception " +e.toString());
            return false;
        }
        return true;
    }

    private void disableAllSensor() {
        mSensorManager.unregisterListener(sensorListener);
    }

    /**
     * Sends the throttled array to the matching one-argument callback of every listener; unknown
     * type codes are ignored.
     */
    private void notifySensorChangedListeners(float[] values,int type) {
        for (VDRSensorListener listener : mListeners) {
            switch (type) {
                case ACC:
                    listener.onSensorAccChanged(values);
                    break;
                case GYRO:
                    listener.onSensorGyroChanged(values);
                    break;
                case PRES:
                    listener.onSensorPresChanged(values);
                    break;
                case MAG:
                    listener.onSensorMagChanged(values);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the sensors whenever the set ends up empty, including when the removed listener was
     * never added.
     */
    public synchronized void removeListenSensor(VDRSensorListener listener) {
        mListeners.remove(listener);
        if (mListeners.size() == 0) {
            stop();
        }
    }

    /**
     * The first listener triggers start before it is added, so sensors register on each change
     * from empty to non-empty. The method is synchronized with removal so start and stop cannot
     * interleave. If start registers nothing, the listener is still added, and later requests skip
     * start while the set is non-empty.
     */
    public synchronized void requestListenSensor(VDRSensorListener listener) {
        if (mListeners.size() == 0) {
            start();
            mListeners.add(listener);
        } else {
            try{
                if (mListeners != null) {
                    mListeners.add(listener);
                    Log.i("new_vdr", "listener size " + mListeners.size());
                }
            }catch (Throwable t){

            }
        }
    }
}
