/*
 * Stand-in for the navigation SDK's location listener type; the built code (LocationFeed) only registers and unregisters it.
 */
package com.didi.hawiinav.location;

public interface LocationListener2 {
}
