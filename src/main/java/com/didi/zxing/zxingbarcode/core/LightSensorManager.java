/*
 * Turns ambient-light readings into dark or bright signals. While registered, it handles at most
 * one sensor event every 200 ms. It reports dark at 40 lux or below and bright at 100 lux or
 * above, and says nothing in between, so readings near one threshold do not flip the signal.
 * register and unregister do nothing on a device without a light sensor.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensorManager implements SensorEventListener {

    private final static float DARK_LUX = 40;
    private final static float BRIGHT_LUX = 100;
    private final static int INTERVAL_TIME = 200;
    private SensorManager mSensorManager;
    // 光传感器
    private Sensor mLightSensor;
    /**
     * Time of the last handled event; it starts at 0, so the first event always passes.
     */
    private long mLastTime;

    private OnLightEventListener mListener;

    public LightSensorManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public void register() {
        if (mSensorManager != null && mLightSensor != null) {
            // 注册 传感器监听
            mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        if (mSensorManager != null && mLightSensor != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // An event at 1150 ms after one handled at 1000 ms is dropped.
        if (now - mLastTime < INTERVAL_TIME) {
            return;
        }
        mLastTime = now;
        if (mListener != null) {
            float value = event.values[0];
            // A reading of 60 lux is in the gap and triggers no callback.
            if (value <= DARK_LUX) {
                mListener.onLightChange(true);
            } else if (value >= BRIGHT_LUX) {
                mListener.onLightChange(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(OnLightEventListener eventListener) {
        mListener = eventListener;
    }

    public interface OnLightEventListener {
        void onLightChange(boolean dark);
    }
}
