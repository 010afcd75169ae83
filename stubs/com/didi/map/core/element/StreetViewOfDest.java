/*
 * Stand-in for the map engine's street view of the destination; the built code only passes it on.
 */
package com.didi.map.core.element;

public class StreetViewOfDest {
}
