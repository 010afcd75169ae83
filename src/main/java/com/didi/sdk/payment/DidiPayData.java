package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What a pay through the older pay SDK is asked for: the order, the user, where the device is,
 * and how often the result is polled (-1: the default).
 */
public class DidiPayData {

    public static class Param implements Serializable {
        public String order;
        public String token;
        public String deviceId;
        public Locator locator;
        public int queryTimes = -1;
        public int queryInterval = -1;
    }

    /** Where the device is when the pay starts. */
    public interface Locator extends Serializable {
        GeoInfo getGeoInfo();
    }

    public static class GeoInfo implements Serializable {
        public String longitude;
        public String latitude;
    }
}
