/*
 * Holds one process-wide facade that passes positioning input to a VDR location provider and a
 * sensor trace manager, and hands filtered VDR fixes back. init must run first because it creates
 * both delegates from the given context and handler. Most other methods do nothing while their
 * delegate is still null. GPS fixes, slope and tunnel flags go to both delegates, while satellite
 * status and NMEA go only to the trace manager. Map-matching, tunnel points, inertial config and
 * fused fixes go only to the provider, and sensor tracing is started and stopped separately from
 * the provider.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.coordinate.transformation.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

public class VDRManager2 {

    private Context mContext;
    private DidiVDRLocationProvider mVDRProvider;
    private VDRSensorTraceManager mVDRSensorManager;

    /**
     * The holder class delays building the singleton until getInstance first touches it, and JVM
     * class initialization runs that creation once even with concurrent callers.
     */
    private static class InstanceHolder {
        final static VDRManager2 sInstance = new VDRManager2();
    }

    private VDRManager2() {

    }

    public static VDRManager2 getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Must run before the other methods. The provider is fetched with the true flag, and the trace
     * manager is initialized with the same context and handler.
     */
    void init(Context context, Handler baseHandler) {

        mContext = context;

        mVDRProvider = DidiVDRLocationProvider.getInstance(context, baseHandler, true);

        mVDRSensorManager = VDRSensorTraceManager.getInstance();
        mVDRSensorManager.init(mContext, baseHandler);
    }

    void setTraceUID(String uid) {

        if (null != mVDRSensorManager) {
            mVDRSensorManager.setUID(uid);
        }

    }

    void setPhoneType(String phoneType) {

        if (null != mVDRProvider) {
            mVDRProvider.setPhoneType(phoneType);
        }
    }

    /**
     * Wraps the caller's logger so the provider's log and forceLog calls reach it unchanged. init
     * must have run first, because mVDRProvider is used here without a null check.
     */
    void setBaMaiLogInterface(final IBamaiLogInterface baMaiLogInterface) {
        mVDRProvider.setVDRLogInterface(new VDRLogInterface() {
            @Override
            public void log(String logStr) {
                baMaiLogInterface.log(logStr);
            }

            @Override
            public void forceLog(String logStr) {
                baMaiLogInterface.forceLog(logStr);
            }
        });
    }

    /**
     * Synchronized with stopSensorTrace, so a start and a stop cannot interleave on this instance.
     */
    synchronized void startSensorTrace() {

        try {

            // vdr sensor param
            final int SENSOR_TIME = 3;
            // Entry 3 of the sample array picks the path. If it is 60, a trace capped at 60 starts
            // on the new path. If it is 0 or less, the remote config value is used instead, and
            // that value must itself be positive or nothing starts. An array shorter than four
            // entries throws and is caught below, so no trace starts.
            int[] sensorSample = VDRApolloProxy.requestVDRSensorSample();
            boolean hitNew = sensorSample[SENSOR_TIME] > 0;
            if (hitNew) {
                long traceTime = sensorSample[SENSOR_TIME];
                if (null != mVDRSensorManager) {
                    mVDRSensorManager.setMaxTraceTime(traceTime);
                    mVDRSensorManager.start();
                    StringUtils.force2Bamai("[FLP.VDR] --> new vdr trace start sensor trace with " + traceTime);
                }

            } else {
                long traceTime = ApolloProxy.getInstance().requestSensorTraceApollo();
                if (null != mVDRSensorManager && traceTime > 0) {
                    mVDRSensorManager.setMaxTraceTime(traceTime);
                    mVDRSensorManager.start();
                    StringUtils.force2Bamai("[FLP.VDR] --> old vdr trace start sensor trace with " + traceTime);
                }
            }
        } catch (Exception e) {
            // Failures are only logged as a stack trace, and the caller is not told that the trace
            // did not start.
            StringUtils.force2Bamai(Log.getStackTraceString(e));
        }
    }

    synchronized void stopSensorTrace() {

        if (null != mVDRSensorManager) {
            mVDRSensorManager.stop();
            StringUtils.force2Bamai("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis());
        }

    }

    // 持续更新GPS
    void updateGPS(Location location) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateGPS(location);
        }

        if (null != mVDRProvider) {
            mVDRProvider.updateGPS(location);
        }
    }

    // 更新GPS卫星信息
    void updateGpsStatus(GpsStatus gpsStatus) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateGpsStatus(gpsStatus);
        }
    }

    void updateNmeaInfo(long time, String nmea) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateNmeaInfo(time, nmea);
        }
    }

    // 更新MM信息
    void setMMInfo(VDRLinkInfo linkInfo) {
        if(null != mVDRProvider) {
            mVDRProvider.setMMInfo(linkInfo);
        }
    }

    /**
     * Whether the provider exists decides both calls, since init sets both delegates together.
     */
    void setSlopeStatus(int slopeStatus) {
        if (null != mVDRProvider) {
            mVDRProvider.setSlopeStatus(slopeStatus);
            mVDRSensorManager.setSlopeStatus(slopeStatus);
        }
    }

    void startVDR() {
        if (null != mVDRProvider) {
            mVDRProvider.start();
        }
    }

    void stopVDR() {
        if (null != mVDRProvider) {
            mVDRProvider.stop();
        }
    }

    public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
        if (null != mVDRProvider) {
            mVDRProvider.setTunnelGeoPoints(geoPoints);
        }
    }

    public void setVDRInertialConfig(boolean enable , Map<String,String> configMap){
        if (null != mVDRProvider) {
            mVDRProvider.setVDRInertialConfig(enable,configMap);
        }
    }

    void setTunnelFlag(int flag) {
        if (null != mVDRProvider) {
            mVDRProvider.setTunnelFlag(flag);
            mVDRSensorManager.setTunnelFlag(flag);
        }
    }

    /**
     * Copies position, timestamp, accuracy, bearing, coordinate type and strategy version into an
     * FLPPosition for the provider. The location must be non-null once the provider exists.
     */
    public void updateFLPLoc(FLPLocation location) {
        if (null != mVDRProvider) {
            FLPPosition loc = new FLPPosition(location.getLongitude(),
                    location.getLatitude(),
                    location.getTimestamp(),
                    location.getAccuracy(),
                    location.getBearing(),
                    location.getCoordinateType());
            loc.setFlpStrategyVersion(location.getFlpStrategyVersion());
            mVDRProvider.updateFLP(loc);
        }
    }

    public DidiVDRLocation getVDRLocation() {
        if (null != mVDRProvider) {
            // For example, a fix with src 3 is logged with its tag and dropped. Callers then get
            // null, the same as when there is no provider or no fix.
            DidiVDRLocation VDRLoc = mVDRProvider.getVDRLocation();
            if (null != VDRLoc) {
                // only source tags 1, 2 and 5 are accepted
                if (VDRLoc.src == 1 ||
                    VDRLoc.src == 2 ||
                    VDRLoc.src == 5) {
                    return VDRLoc;
                } else {
                    StringUtils.force2Bamai("[FLP.VDR] --> VDRManager2.getVDRLocation" +
                            " src tag invalid:" + VDRLoc.src);
                    return null;
                }
            } else {
                return null;
            }
        }
        return null;
    }

}
