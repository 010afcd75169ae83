/*
 * Opens the Thanos debug screen when the device is shaken. onResume registers an accelerometer
 * listener and onPause removes it, so the owner must call both in step with its own lifecycle. A
 * reading above the threshold on any axis posts a message, and the handler opens the debug
 * activity at most once per second.
 */
package com.garmetro.charge.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.didi.thanos.weex.debug.DebugSwitch;

public class ThanosSensorHandler {

    private Context mContext;
    private SensorManager mSensorManager;
    private final static int SENSOR_SHAKE = 10;

    public ThanosSensorHandler(Context context) {
        mContext = context;
        // May be null if the service is not available; onResume and onPause check for that.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Accelerometer values are in m/s². At rest one axis reads about 9.8 from gravity,
            // which stays below the threshold.
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            // Threshold of 15 m/s², tested separately on each axis.
            int medumValue = 15;

            if (Math.abs(x) > medumValue
                    || Math.abs(y) > medumValue
                    || Math.abs(z) > medumValue) {
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                // Sending through the Handler moves the work onto the handler's thread.
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so the object must be created on a thread that has a looper, such as the main
     * thread.
     */
    Handler handler = new Handler() {
        // Starts at 0, so the first shake always opens the debug screen.
        private long lastTime;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_SHAKE:
                    long currentTime = System.currentTimeMillis();
                    // Example: shakes at 1000, 1500 and 2100 ms. The first opens the screen; 1500
                    // is ignored because only 500 ms have passed; 2100 opens it again because 1100
                    // ms have passed.
                    if (currentTime - lastTime > 1000) {
                        DebugSwitch.startDebugActivity(mContext);
                        lastTime = currentTime;
                    }
                    break;
            }
        }
    };

    public void onResume() {
        if (mSensorManager != null) {//注册监听器
            mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {//取消监听器
            // Removes this listener from every sensor, stopping the readings while the owner is
            // paused.
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

}
