/*
 * Stand-in for the map SDK's location fix type: the fields the navigation engine reads from a fix
 * (position, bearing, accuracy, speed, time in milliseconds and status).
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
}
