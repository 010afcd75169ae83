/*
 * Stand-in for the map/navigation SDK type LocationResult: members its callers use.
 */
package com.didi.map.location;

public class LocationResult {
}
