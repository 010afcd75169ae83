/*
 * Locations come from here: listeners register for updates, and the latest location and current
 * speed can be read on demand.
 */
package com.didi.hawiinav.core;

import com.didi.hawiinav.location.LocationListener2;
import com.didi.map.location.LocationResult;

public interface LocationFeed {
    void register(LocationListener2 listener);
    void unregister(LocationListener2 listener);
    LocationResult getLatestLocation();
    double getSpeed();
}
