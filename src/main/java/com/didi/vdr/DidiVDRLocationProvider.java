package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.coordinate.transformation.LogHelper;
import com.didichuxing.coordinate.transformation.VDRLogInterface;

import java.util.Map;

/**
 * Stand-in for the VDR (dead reckoning) engine, a native library fed with GPS, map-match, tunnel
 * and sensor data: none ships here, so it never has a dead-reckoned fix; its log interface goes
 * to the VDR log helper.
 */
public class DidiVDRLocationProvider {
    private static DidiVDRLocationProvider sInstance;

    /**
     * The arguments are not kept. The first call creates the one instance, and later calls return
     * it whatever they pass.
     */
    public static synchronized DidiVDRLocationProvider getInstance(Context context, Handler handler, boolean flp) {
        if (sInstance == null) {
            sInstance = new DidiVDRLocationProvider();
        }
        return sInstance;
    }

    public void setPhoneType(String phoneType) {
    }

    public void setVDRLogInterface(VDRLogInterface logInterface) {
        // The only method here with an effect: the interface goes to the shared LogHelper.
        LogHelper.getInstance().setLogInterface(logInterface);
    }

    /**
     * start, stop and every update method do nothing, so the order of calls has no effect.
     */
    public void start() {
    }

    public void stop() {
    }

    public void updateGPS(Location location) {
    }

    public void updateFLP(FLPPosition position) {
    }

    public void setMMInfo(VDRLinkInfo linkInfo) {
    }

    public void setSlopeStatus(int slopeStatus) {
    }

    public void setTunnelFlag(int tunnelFlag) {
    }

    public void setTunnelGeoPoints(GeoPoint[] points) {
    }

    public void setVDRInertialConfig(boolean enable, Map<String, String> configs) {
    }

    public DidiVDRLocation getVDRLocation() {
        // Always null, so callers must handle a missing fix.
        return null;
    }
}
