/*
 * Holds one reverse-geocoding result, the longitude and latitude it was resolved for, and the time
 * the holder was created. It has no setters.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class AddressWrapper {

    private double mLongitude;

    private double mLatitude;

    private long mReverseTime;

    private ReverseGeoResult mReverseAddress;

    public AddressWrapper(double longitude, double latitude, ReverseGeoResult reverseAddress) {
        // The timestamp comes from the wall clock when this object is built, not from the request
        // or the location fix, so getReverseTime measures the age of this wrapper.
        this.mReverseTime = System.currentTimeMillis();
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mReverseAddress = reverseAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getReverseTime() {
        return mReverseTime;
    }

    public ReverseGeoResult getReverseAddress() {
        return mReverseAddress;
    }

    @Override
    public String toString() {
        return "AddressWrapper{" +
                "mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mReverseTime=" + mReverseTime +
                ", mReverseAddress=" + mReverseAddress +
                '}';
    }
}
