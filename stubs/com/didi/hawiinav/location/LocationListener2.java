/*
 * Stand-in for the map/navigation SDK type LocationListener2: members its callers use.
 */
package com.didi.hawiinav.location;

public interface LocationListener2 {
}
