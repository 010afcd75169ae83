/*
 * Turns rotation-vector sensor events into a whole-degree compass heading and forwards it to one
 * OnOrientationLi listener. resume registers for the sensor at normal rate and pause unregisters,
 * with the started flag making repeated resume or pause calls no-ops; DefaultLocationSource drives
 * both from activate and deactivate.
 */
package com.didi.nav.driving.sdk.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OriMgr implements SensorEventListener {

    private OnOrientationLi orientationListener;
    /**
     * Scratch buffers reused on every event: a 3x3 rotation matrix and the three angles
     * getOrientation writes, of which only the first is read.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];
    private SensorManager sensorMgr;
    private boolean started;

    OriMgr(Context context) {
        this.sensorMgr = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始监听方向
     */
    void resume(OnOrientationLi listener) {
        // A second resume while started keeps the first listener; the new one is ignored until
        // pause runs.
        if (started) {
            return;
        }
        orientationListener = listener;
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // A device without a rotation vector sensor still counts as started but never delivers
        // headings.
        if (sensor != null) {
            sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        started = true;
    }

    /**
     * 停止监听方向
     */
    void pause() {
        if (!started) {
            return;
        }
        sensorMgr.unregisterListener(this);
        started = false;
        orientationListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving after pause, when the listener is null, or from another sensor type are
        // dropped.
        if (orientationListener != null && event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Calculate the rotation_vector into rotationMatrix
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            //第一个值为航向角，换算为 [0, 360) 的整数角度
            int orientation = ((int)(Math.toDegrees(
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)[0])
                    + 360)) % 360;

            // Worked example: an azimuth of -1.0 rad is -57.3 degrees, plus 360 gives 302.7, the
            // int cast gives 302 and mod 360 keeps 302; 0.5 rad gives 28.6 plus 360, cast to 388,
            // mod 360 gives 28.
            orientationListener.onUpdate(orientation);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    interface OnOrientationLi {
        void onUpdate(float orientation);
    }
}
