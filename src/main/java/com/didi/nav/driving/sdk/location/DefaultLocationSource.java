/*
 * Adapts the DiDi location SDK and the device rotation sensor to the map's LocationSource
 * interface. activate stores the map's listener, starts OriMgr with this object as its heading
 * callback and subscribes to location updates; deactivate clears the listener, pauses OriMgr and
 * unsubscribes. Each DIDILocation is copied into an android.location.Location and each heading is
 * passed on as an angle, in both cases only while a listener is set.
 */
package com.didi.nav.driving.sdk.location;

import android.content.Context;
import android.location.Location;

import com.didi.map.outer.map.LocationSource;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public final class DefaultLocationSource implements LocationSource, OriMgr.OnOrientationLi,
        DIDILocationListener {

    private final OriMgr oriMgr;
    private final Context context;
    private LocationSource.OnLocationChangedListener callback;
    private final String moduleKey;

    public DefaultLocationSource(Context context, String moduleKey) {
        this.oriMgr = new OriMgr(context);
        // The application context is kept for the location manager lookups, while OriMgr uses the
        // passed context only to fetch the sensor service in its constructor.
        this.context = context.getApplicationContext();
        this.moduleKey = moduleKey;
    }

    /**
     * Subscribes this object at the NORMAL interval, tagged with moduleKey, so fixes arrive in
     * onLocationChanged below.
     */
    public void registerDidilocation() {
        DIDILocationUpdateOption mLocationOption = new DIDILocationUpdateOption();
        mLocationOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        mLocationOption.setModuleKey(moduleKey);
        DIDILocationManager.getInstance(context).requestLocationUpdates(this, mLocationOption);
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.callback = listener;
        this.oriMgr.resume(this);
        registerDidilocation();
    }

    @Override
    public void deactivate() {
        // Clearing callback first turns any late sensor or location event into a no-op through the
        // null checks.
        this.callback = null;
        this.oriMgr.pause();
        DIDILocationManager.getInstance(this.context).removeLocationUpdates(this);
    }


    @Override
    public void onUpdate(float orientation) {

        if (callback != null) {

            callback.onAngleChanged(orientation);
        }
    }

    @Override
    public void onLocationChanged(DIDILocation location) {
        if (callback != null) {
            // Only provider, position, accuracy, bearing, speed and time are copied; every other
            // field of the new Location keeps its default.
            Location mapLoc = new Location(location.getProvider());
            mapLoc.setLatitude(location.getLatitude());
            mapLoc.setLongitude(location.getLongitude());
            mapLoc.setAccuracy(location.getAccuracy());
            mapLoc.setBearing(location.getBearing());
            mapLoc.setSpeed(location.getSpeed());
            mapLoc.setTime(location.getTime());
            callback.onLocationChanged(mapLoc);
        }
    }

    /**
     * Status and error reports are ignored, so a failing fix only means no onLocationChanged call
     * reaches the map.
     */
    @Override
    public void onStatusUpdate(String provider, int status, String description) { }

    @Override
    public void onLocationError(int errNo, ErrInfo errInfo) { }
}
