/*
 * Shares one platform GPS subscription among any number of GPSListener callers. The first
 * requestListenGps registers location, NMEA and satellite-status listeners with LocationManager.
 * Removing the last listener unregisters them and clears the cached status. Fixes arrive on the
 * main looper about once a second with no distance filter, and each is wrapped once for all
 * GPSListeners. NMEA lines and status events go to GpsExtendInfoListeners, which never start or
 * stop the subscription themselves. init must run first, because without a context
 * requestListenGps returns without registering.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The location SDK's GPS source: while someone listens, the platform GPS provider's fixes (every
 * second), its NMEA sentences and satellite status go to the listeners on the main thread.
 */
class GpsManager {
    private static final long GPS_INTERVAL_MS = 1000;
    private static final GpsManager INSTANCE = new GpsManager();

    interface GPSListener {
        void onLocationChanged(OSLocationWrapper location);
    }

    interface GpsExtendInfoListener {
        void onNmeaInfoListener(String nmea, long timestamp);

        void onGpsStatusListener();
    }

    /**
     * Copy-on-write sets let callbacks iterate while listeners are added or removed on other
     * threads, and adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<GPSListener> mListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<GpsExtendInfoListener> mExtendListeners = new CopyOnWriteArraySet<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * Written on the status callback and read by any caller, hence volatile; reset to null and 0
     * when the last GPS listener leaves.
     */
    private volatile GpsStatus mGpsStatus;
    private volatile long mGpsStatusTime;

    static GpsManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        // Keeping the application context when available stops the singleton from holding a passed
        // Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private LocationManager system() {
        return mContext == null ? null : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // One wrapper is built per fix, and the same instance goes to every listener.
            OSLocationWrapper wrapper = new OSLocationWrapper(location);
            for (GPSListener listener : mListeners) {
                listener.onLocationChanged(wrapper);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final OnNmeaMessageListener mNmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            for (GpsExtendInfoListener listener : mExtendListeners) {
                listener.onNmeaInfoListener(message, timestamp);
            }
        }
    };

    @SuppressWarnings("deprecation")
    private final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onGpsStatusChanged(int event) {
            // Only satellite-status events are handled; start, stop and first-fix events are
            // ignored.
            if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS || system() == null) {
                return;
            }
            // The previous GpsStatus is passed back so the platform can fill it in place; the time
            // records when the status was taken, in wall-clock milliseconds.
            mGpsStatus = system().getGpsStatus(mGpsStatus);
            mGpsStatusTime = System.currentTimeMillis();
            for (GpsExtendInfoListener listener : mExtendListeners) {
                listener.onGpsStatusListener();
            }
        }
    };

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    synchronized void requestListenGps(GPSListener listener) {
        LocationManager lm = system();
        if (lm == null) {
            return;
        }
        // Only the first listener registers with the platform; later ones just join the set.
        if (mListeners.isEmpty()) {
            try {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_INTERVAL_MS, 0, mLocationListener,
                        Looper.getMainLooper());
                lm.addNmeaListener(mNmeaListener, mMainHandler);
            } catch (SecurityException | IllegalArgumentException e) {
                LogHelper.forceLogBamai("GpsManager cannot listen to GPS: " + e);
                return;
            }
            try {
                // Satellite status is optional: if its listener cannot be added, the failure is
                // only logged and the GPS listener is still added.
                lm.addGpsStatusListener(mStatusListener);
            } catch (RuntimeException e) {
                LogHelper.logBamai("GpsManager no satellite status: " + e);
            }
        }
        mListeners.add(listener);
    }

    @SuppressWarnings("deprecation")
    synchronized void removeListenGps(GPSListener listener) {
        LocationManager lm = system();
        // The platform listeners come off only when this call removed the last GPS listener;
        // removing an unknown listener does nothing.
        if (mListeners.remove(listener) && mListeners.isEmpty() && lm != null) {
            lm.removeUpdates(mLocationListener);
            lm.removeNmeaListener(mNmeaListener);
            try {
                lm.removeGpsStatusListener(mStatusListener);
            } catch (RuntimeException ignored) {
            }
            // Cleared so readers do not see a status from a finished session.
            mGpsStatus = null;
            mGpsStatusTime = 0;
        }
    }

    void addGpsExtendInfoListener(GpsExtendInfoListener listener) {
        mExtendListeners.add(listener);
    }

    void removeGpsExtendInfoListener(GpsExtendInfoListener listener) {
        mExtendListeners.remove(listener);
    }

    /** The newest satellite status, null before the first one. */
    GpsStatus getSystemGpsStatus() {
        return mGpsStatus;
    }

    long getSystemGpsStatusTime() {
        return mGpsStatusTime;
    }
}
