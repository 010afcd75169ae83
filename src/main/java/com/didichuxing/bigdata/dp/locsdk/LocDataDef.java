package com.didichuxing.bigdata.dp.locsdk;

/**
 * Data records of the location SDK.
 */
public final class LocDataDef {
    /**
     * Only a holder for its nested records; no instance is ever made.
     */
    private LocDataDef() {
    }

    /** One Wi-Fi access point seen in the last scan. */
    public static class LocWifiInfo {
        public String mac;
        public String ssid;
        public int level;
        /** Milliseconds since the access point was seen. */
        public long time_diff;
        /** Whether the device is connected to this access point. */
        public boolean connect;
    }
}
