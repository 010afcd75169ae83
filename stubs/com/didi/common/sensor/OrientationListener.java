package com.didi.common.sensor;

/**
 * Stand-in for the common sensor library's orientation callback: the device's azimuth, pitch and
 * roll in degrees.
 */
public interface OrientationListener {
    void onOrientationChanged(float azimuth, float pitch, float roll);
}
