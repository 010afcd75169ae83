/*
 * Stand-in for the fused location SDK's bad-GPS scene model: no model here, so it never asks the
 * provider to stop fusing.
 */
package com.didi.flp.v2.scene_loc_fusion;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.NetLocation;
import com.didi.vdr.entity.DidiVDRLocation;

public class BadGPSFusion {
    private static final BadGPSFusion INSTANCE = new BadGPSFusion();

    public static BadGPSFusion getInstance() {
        return INSTANCE;
    }

    public void setNoFusionListener(NoFusionListener listener) {
    }

    public void setWorkHandler(Handler handler) {
    }

    public void updateGps(Location gps, DidiVDRLocation vdr, long time) {
    }

    public void updateNetLocation(NetLocation netLocation) {
    }

    public void clearHistory() {
    }
}
