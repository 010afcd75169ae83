/*
 * Stand-in for the navigation SDK's location listener type: hears each fix of a LocationFeed.
 */
package com.didi.hawiinav.location;

import com.didi.map.location.LocationResult;

public interface LocationListener2 {
    void onLocationChanged(LocationResult information);
}
