/*
 * Stand-in for the fused location SDK's GNSS shade detector (toggle flpsdk_gnss_shade_identify):
 * no shade model here, so the map-match, slope and satellite updates it is given are dropped.
 */
package com.didi.flp.gnss;

import android.location.GpsStatus;

import com.didi.vdr.entity.VDRLinkInfo;

public class GnssAssistManager {
    private static final GnssAssistManager INSTANCE = new GnssAssistManager();

    public static GnssAssistManager getInstance() {
        return INSTANCE;
    }

    public void updateMM(VDRLinkInfo linkInfo) {
    }

    public void updateSlopeStatus(int slopeStatus) {
    }

    public void updateGnssStatus(GpsStatus status, long updateTime) {
    }

    public void clear() {
    }
}
