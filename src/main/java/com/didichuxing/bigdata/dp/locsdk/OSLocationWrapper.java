package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

/**
 * A platform (WGS-84) fix as the location SDK's GPS source hands it on.
 */
public class OSLocationWrapper {
    private final Location mLocation;

    public OSLocationWrapper(Location location) {
        // Keeps the caller's Location itself, so later changes to it show through.
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
