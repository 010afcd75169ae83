/*
 * Receives each status-2 location that LocationProducer forwards.
 */
package com.didi.hawiinav.core;

import com.didi.map.location.LocationResult;

public interface LocationObserver {
    void onLocationResult(LocationResult info);
}
