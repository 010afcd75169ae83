/*
 * Stand-in for the VDR trace SDK's recorder (it writes sensor, GPS, NMEA and GNSS records to its
 * own trace files and uploads them): here nothing is written; it keeps only whether a trace runs
 * and the user/order it is for.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.location.GnssMeasurementsEvent;

import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.entity.GPSData;

import java.util.List;

public class VDRTraceManager {
    private static VDRTraceManager sInstance;

    private volatile boolean mTracing;
    private volatile String mOrderId = "";

    public static synchronized VDRTraceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VDRTraceManager();
        }
        return sInstance;
    }

    public void setUID(String uid) {
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setTraceTimeOneDay(long millis) {
    }

    public void startTrace() {
        mTracing = true;
    }

    public void stopTrace() {
        mTracing = false;
    }

    public boolean isTracing() {
        return mTracing;
    }

    public void insertGnssMeasurements(GnssMeasurementsEvent event) {
    }

    public void insertGPSData(GPSData gps, List<NmeaInfo> nmea) {
    }

    public void insertTunnelFlag(int flag) {
    }

    public void insertSlopeStatus(int slope) {
    }

    public void insertSensorData(float[] data, int type) {
    }

    public void insertSensorDataV2(float[] data, int type, long timestamp) {
    }
}
