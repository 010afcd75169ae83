/*
 * Acts as the public location manager facade: a lazily created singleton that forwards nearly
 * every call to the v3 DIDILocationManagerImpl, adding log lines on a few calls. Loading the class
 * first tries to load a native library. getInstance creates the facade and, on every call, stores
 * the implementation obtained from the application context in a static field. The instance methods
 * read that field without a null check, so getInstance with a non-null context must be called
 * before any of them.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.util.Log;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;

public class DIDILocationManager implements IDIDILocationManager {

    static {
        // Runs once when the class is loaded; any Throwable, including UnsatisfiedLinkError when
        // the library is missing, is caught and logged so the class still loads.
        try {
            System.loadLibrary("flp-vdr-trans-v2p");
            LogHelper.forceLogBamai("[OLDSO] --> load flp-vdr-trans-v2p so success");
        } catch (Throwable t) {
            LogHelper.forceLogBamai("[FLP] --> load so exception : " + t.toString());
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DIDILocationManager sLocationManager;
    /**
     * Static and shared by the single facade; it is replaced on each getInstance call and read by
     * every forwarding method.
     */
    private static IDIDILocationManager sLocationManagerImpl;

    private static synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl DIDILocationManagerImpl V3");
        sLocationManagerImpl = DIDILocationManagerImpl.getInstance(context);
    }

    private static synchronized IDIDILocationManager getDefaultImpl() {
        return sLocationManagerImpl;
    }

    private DIDILocationManager() {
    }

    /**
     * The unsynchronized null check lets calls after the first skip the lock, while the second
     * check inside the lock keeps creation to one instance.
     */
    public static DIDILocationManager getInstance(Context context) {
        if (context == null) {
            LogHelper.logBamai("DIDILocationManager getInstance => The context cannot be null");
            // A null context yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
        if (null == sLocationManager) {
            synchronized (DIDILocationManager.class) {
                if (null == sLocationManager) {
                    sLocationManager = new DIDILocationManager();
                }
            }
        }
        // The implementation is given the application context, which lives as long as the process,
        // rather than an activity passed in by the caller.
        context = context.getApplicationContext();
        // Runs on every call, not just the first, so the implementation is looked up again each
        // time getInstance is used.
        initDefaultImpl(context);
        return sLocationManager;
    }

    /**
     * Static, so bamai logging can be switched before any instance or implementation exists.
     */
    public static void setAllowBamaiLog(boolean allow) {
        LogHelper.setAllowBamaiLog(allow);
    }

    @Override
    public void setPhonenum(String phone) {
        // Like the forwarding methods below, this throws NullPointerException if getInstance has
        // never set the implementation.
        getDefaultImpl().setPhonenum(phone);
    }

    @Override
    public void setUid(String uid) {
        getDefaultImpl().setUid(uid);
    }

    @Override
    public void setAppVersionName(String appVersionName) {
        getDefaultImpl().setAppVersionName(appVersionName);
    }

    @Override
    public void setAppid(String appId) {
        getDefaultImpl().setAppid(appId);
    }

    @Override
    public void setApolloToggleName(String name) {
        getDefaultImpl().setApolloToggleName(name);
    }

    @Override
    public void setLogPath(File file) {
        getDefaultImpl().setLogPath(file);
    }

    @Override
    public String getVersion() {
        return getDefaultImpl().getVersion();
    }

    @Override
    public String getBuildVersion() {
        return getDefaultImpl().getBuildVersion();
    }

    @Override
    public String getBuildBranch() {
        return getDefaultImpl().getBuildBranch();
    }

    @Override
    public void resetLocPermission(boolean abroadSpec) {
        getDefaultImpl().resetLocPermission(abroadSpec);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String remark) {
        // The returned int is whatever the implementation reports; this facade does not interpret
        // it.
        return getDefaultImpl().requestLocationUpdateOnce(listener, remark);
    }

    @Override
    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption options) {
        return getDefaultImpl().requestLocationUpdates(listener, options);
    }

    @Override
    public int removeLocationUpdates(DIDILocationListener listener) {
        return getDefaultImpl().removeLocationUpdates(listener);
    }

    private void removeAllListeners() {
        // Logs the caller's stack trace to record which code path cleared the listeners.
        LogHelper.forceLogBamai("DIDILocationManager removeAllListeners trace=" + Log.getStackTraceString(new Throwable()));
        IDIDILocationManager impl = getDefaultImpl();
        // Only the concrete v3 implementation offers removeAllListeners, so any other
        // implementation is left untouched.
        if (impl instanceof DIDILocationManagerImpl) {
            ((DIDILocationManagerImpl) impl).removeAllListeners();
        }
    }

    @Override
    public void enableMockLocation(boolean needCheck) {
        getDefaultImpl().enableMockLocation(needCheck);
    }

    @Override
    public void setCoordinateType(int coordinateType) {
        getDefaultImpl().setCoordinateType(coordinateType);
    }

    @Override
    public boolean isRunning() {
        return getDefaultImpl().isRunning();
    }

    @Override
    public DIDILocation getLastKnownLocation() {
        return getDefaultImpl().getLastKnownLocation();
    }

    @Override
    public ReverseGeoResult getLastKnownAddress() {
        return getDefaultImpl().getLastKnownAddress();
    }

    @Override
    public void setLastKnownAddress(ReverseGeoResult geoResult, String cityId) {
        getDefaultImpl().setLastKnownAddress(geoResult, cityId);
    }

    @Override
    public String getListenersInfo() {
        return getDefaultImpl().getListenersInfo();
    }

    @Override
    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return getDefaultImpl().getDefaultLocationUpdateOption();
    }

    @Override
    public int getGpsStatus() {
        return getDefaultImpl().getGpsStatus();
    }

    @Override
    public int getWifiStatus() {
        return getDefaultImpl().getWifiStatus();
    }

    @Override
    public int getCellStatus() {
        return getDefaultImpl().getCellStatus();
    }

    @Override
    public int startNavLocate(DIDILocationListener listener, String remark) {
        // The error code from the implementation is logged and then returned unchanged.
        int errCode = getDefaultImpl().startNavLocate(listener, remark);
        LogHelper.forceLogBamai("startNavLocate errCode=" + errCode);
        return errCode;
    }

    @Override
    public void stopNavLocate() {
        // Logged before forwarding, so the line appears even if the forwarded call throws.
        LogHelper.forceLogBamai("stopNavLocate");
        getDefaultImpl().stopNavLocate();
    }

    @Override
    public void setUseFlp(boolean useFlp) {
        LogHelper.logBamai("set use flp:" + useFlp);
        getDefaultImpl().setUseFlp(useFlp);
    }

    @Override
    public boolean isHighAccuracyLocationAvailable() {
        return getDefaultImpl().isHighAccuracyLocationAvailable();
    }

    @Override
    public boolean isGpsLocationAvailable() {
        return getDefaultImpl().isGpsLocationAvailable();
    }

    @Override
    public boolean isNetLocationAvailable() {
        return getDefaultImpl().isNetLocationAvailable();
    }

    @Override
    public boolean isLocationSwitchOff() {
        return getDefaultImpl().isLocationSwitchOff();
    }

    @Override
    public void setOnlyOSLocationAbroad(boolean onlyOSLocationAbroad) {
        LogHelper.logBamai("setOnlyOSLocationAbroad " + onlyOSLocationAbroad);
        getDefaultImpl().setOnlyOSLocationAbroad(onlyOSLocationAbroad);
    }

    @Override
    public void setLocatePermissonStrategy(Config.LocatePermissonStrategy locatePermissonStrategy) {
        LogHelper.logBamai("setLocatePermissonStrategy strategy=" + locatePermissonStrategy);
        getDefaultImpl().setLocatePermissonStrategy(locatePermissonStrategy);
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
        LogHelper.logBamai("setLocateMode mode=" + mode);
        getDefaultImpl().setLocateMode(mode);
    }

    @Override
    @Deprecated
    public void setTimeServiceImpl(Object object) {
        // Deprecated pass-through; the object is forwarded to the implementation as given.
        getDefaultImpl().setTimeServiceImpl(object);
    }
}
