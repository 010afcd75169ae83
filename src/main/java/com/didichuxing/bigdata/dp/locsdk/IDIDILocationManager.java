/*
 * Declares the location SDK's whole surface: identity and logging setters, one-time, continuous
 * and navigation requests with their removal, the last known fix and address, source availability
 * checks, and switches for strategy and mode. Requests return an int code at once and report
 * fixes, errors and provider states later through DIDILocationListener. In
 * DIDILocationManagerImpl, the implementation shown, a request returns 0 when it starts, -1 for a
 * null listener, and an ErrInfo number when locating may not start.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;

/**
 * The location SDK's interface, which DIDILocationManager hands to its implementation.
 */
public interface IDIDILocationManager {

    void setPhonenum(String phone);

    void setUid(String uid);

    void setAppVersionName(String appVersionName);

    void setAppid(String appId);

    void setApolloToggleName(String name);

    void setLogPath(File file);

    String getVersion();

    String getBuildVersion();

    String getBuildBranch();

    void resetLocPermission(boolean abroadSpec);

    /**
     * Returns at once. The single fix or the error arrives later on the listener.
     */
    int requestLocationUpdateOnce(DIDILocationListener listener, String remark);

    int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption options);

    int removeLocationUpdates(DIDILocationListener listener);

    void enableMockLocation(boolean needCheck);

    void setCoordinateType(int coordinateType);

    boolean isRunning();

    DIDILocation getLastKnownLocation();

    ReverseGeoResult getLastKnownAddress();

    void setLastKnownAddress(ReverseGeoResult geoResult, String cityId);

    String getListenersInfo();

    DIDILocationUpdateOption getDefaultLocationUpdateOption();

    int getGpsStatus();

    int getWifiStatus();

    int getCellStatus();

    /**
     * In DIDILocationManagerImpl this takes fused-provider fixes, and stopNavLocate ends every
     * listener started this way.
     */
    int startNavLocate(DIDILocationListener listener, String remark);

    void stopNavLocate();

    void setUseFlp(boolean useFlp);

    boolean isHighAccuracyLocationAvailable();

    boolean isGpsLocationAvailable();

    boolean isNetLocationAvailable();

    boolean isLocationSwitchOff();

    void setOnlyOSLocationAbroad(boolean onlyOSLocationAbroad);

    void setLocatePermissonStrategy(Config.LocatePermissonStrategy locatePermissonStrategy);

    void setLocateMode(Config.LocateMode mode);

    @Deprecated
    void setTimeServiceImpl(Object object);
}
