/*
 * Holds one DIDILocation, set at construction and returned unchanged by getLocationGCJ02.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class GPSFLPLocationWrapper {
    private DIDILocation mLocationGCJ02;

    public GPSFLPLocationWrapper(DIDILocation locationGCJ02) {
        mLocationGCJ02 = locationGCJ02;
    }

    public DIDILocation getLocationGCJ02() {
        return mLocationGCJ02;
    }
}
