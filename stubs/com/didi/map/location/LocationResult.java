/*
 * Stand-in for the map SDK's location fix type; the built code (LocationFeed, LocationObserver) only hands it on.
 */
package com.didi.map.location;

public class LocationResult {
}
