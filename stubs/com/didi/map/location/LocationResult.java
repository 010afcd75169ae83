/*
 * Stand-in for the map SDK's location fix type: the fields the navigation engine reads from a fix
 * (position, bearing, accuracy, speed, time in milliseconds and status); setLocation copies one.
 */
package com.didi.map.location;

public class LocationResult {
    public double latitude;
    public double longitude;
    public double direction;
    public double accuracy;
    public double speed;
    public long timestamp;
    public int status;

    public void setLocation(LocationResult other) {
        latitude = other.latitude;
        longitude = other.longitude;
        direction = other.direction;
        accuracy = other.accuracy;
        speed = other.speed;
        timestamp = other.timestamp;
        status = other.status;
    }
}
