/*
 * Declares the fusion location API and hands out one process-wide implementation,
 * com.didi.flp.v2.FusionLocationProvider, created lazily under a lock on this class with a null
 * check both before and inside the lock. Callers get the instance, register the log interface and
 * location listener, then feed it GPS fixes, GNSS status, NMEA text, Bluetooth fixes, map-matching
 * link info, tunnel points and slope level. start, stop and destroyFLP control its lifecycle, and
 * getLastMMInfo reads back link info.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

/**
 * Overview:
 * 融合定位.
 *
 */
public abstract class FusionLocationProvider {
    /**
     * Tunnel status codes run from 0 for exited to 2 for inside, with 1 for ready.
     */
    public static final int TUNNEL_STATUS_EXIT = 0;
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;
    public static final int LOC_ERROR_NO_RESULT = 0;

    /**
     * Order state codes run from 0 to 6, from driver online through cancellation.
     */
    public static final int ORDER_STATE_DRIVER_ONLINE = 0;
    public static final int ORDER_STATE_DRIVER_OFFLINE = 1;
    public static final int ORDER_STATE_GET_ORDER = 2;
    public static final int ORDER_STATE_ARRIVE_PICKUP = 3;
    public static final int ORDER_STATE_PICKUP_PASSENGERS = 4;
    public static final int ORDER_STATE_ARRIVE_DESTINATION = 5;
    public static final int ORDER_STATE_CANCEL = 6;

    private static FusionLocationProvider mProvider = null;

    /**
     * Only the context from the first call reaches the constructor; every later call returns the
     * same instance, whatever context it passes.
     */
    public static FusionLocationProvider getInstance(Context context) {
        if (mProvider == null) {
            synchronized (FusionLocationProvider.class) {
                if (mProvider == null) {
                    mProvider = new com.didi.flp.v2.FusionLocationProvider(context);
                }
            }
        }
        return mProvider;
    }

    public abstract void setFLPLogInterface(IBamaiLogInterface bamai);

    public abstract void setFLPLocationListener(FLPLocationListener listener);

    public abstract void start();

    public abstract void stop();

    public abstract void destroyFLP();

    public abstract void setTunnelFlag(int flag);

    public abstract void setUid(String uid);

    public abstract void setMMInfo(VDRLinkInfo linkInfo);

    public abstract VDRLinkInfo getLastMMInfo();

    public abstract void setVDRInertialConfig(boolean start, Map<String, String> params);

    public abstract void updateGpsStatus(GpsStatus gpsStatus, long timestamp);

    public abstract void updateNmeaInfo(long timestamp, String nmeaInfo);

    public abstract void updateGPS(Location gpsLoc);

    public abstract void updateBluetoothLoc(final Location btLoc);

    public abstract void setTunnelGeoPoints(GeoPoint[] geopoints);

    public abstract void setSlopeStatus(int level);

    /**
     * NLP模型外置
     * @param model
     */
    @Deprecated
    public abstract void setNLPModel(FLPNlpManager.INLPModel model);
}
