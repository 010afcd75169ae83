/*
 * Stand-in for the fused location SDK's satellite summary: how many satellites the last GpsStatus
 * used in the fix and their summed SNR (-1 while no status came in), valid for 5 s.
 */
package com.didi.flp.data_structure;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.SystemClock;

public class GpsStatusWrapper {
    private static final long VALID_MS = 5000;

    private int mFixSatelliteNum = -1;
    private float mFixSignalLevel = -1;
    private float mSignalLevel = -1;
    private long mUpdateTime;
    private long mReceivedAt;

    public boolean sameGpsStatus(GpsStatus status, long updateTime) {
        return mReceivedAt != 0 && updateTime == mUpdateTime;
    }

    public void setGpsStatus(GpsStatus status, long updateTime) {
        int used = 0;
        float usedSnr = 0;
        float allSnr = 0;
        for (GpsSatellite satellite : status.getSatellites()) {
            allSnr += satellite.getSnr();
            if (satellite.usedInFix()) {
                used++;
                usedSnr += satellite.getSnr();
            }
        }
        mFixSatelliteNum = used;
        mFixSignalLevel = usedSnr;
        mSignalLevel = allSnr;
        mUpdateTime = updateTime;
        mReceivedAt = SystemClock.elapsedRealtime();
    }

    public boolean valid() {
        return mReceivedAt != 0 && SystemClock.elapsedRealtime() - mReceivedAt <= VALID_MS;
    }

    public int getFixSatelliteNum() { return mFixSatelliteNum; }
    public float getFixGpsSignalLevel() { return mFixSignalLevel; }
    public float getGpsSignalLevel() { return mSignalLevel; }
}
