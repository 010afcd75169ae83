package com.didichuxing.coordinate.transformation;

/**
 * 外抛 NTP 的使用接口，用以使得 GCJ02Transform 能使用 NTP 而不与其余模块耦合
 */
public interface NTPTimeSyncInterface {
    /**
     * Returns epoch milliseconds, used in place of System.currentTimeMillis.
     */
    public long getNTPCurrentTimeMillis();
}
