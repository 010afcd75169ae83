/*
 * Implements the location manager on the platform's LocationManager and the fused provider.
 * Per-listener registrations are kept in two maps and a set, all guarded by the mListeners lock.
 * Each fix passes through remember or rememberGcj02, which converts platform fixes to GCJ-02,
 * stores the last fix, feeds the cache, serving cell, monitor and reverse geocoding, and then
 * reaches the caller's listener on the main looper. Registering a listener first drops any earlier
 * registration of it. Every request path starts with check(), and removal stops trace collection
 * once no continuous request is left.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.geo.GeoAddressManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor.LocMonitorManager;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.telvevan.common.tracesdk.TraceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the location SDK's engine (fused GPS, Wi-Fi and cell location with its own
 * servers): locates through the platform's LocationManager (GPS and network providers) and
 * answers on the main thread. A one-time request gets the last known fix at once when there is
 * one, else the first fix, or an error after ONCE_TIMEOUT_MILLIS; without permission or with
 * location switched off it fails at once. Navigation locating (startNavLocate), and continuous
 * requests once setUseFlp(true) was called, take the fused provider's fixes through FLPManager.
 * The trace SDK collects (TraceManager) while some continuous request runs.
 */
public class DIDILocationManagerImpl implements IDIDILocationManager {

    /**
     * Ten seconds for a one-time request before ERROR_TIMEOUT is reported.
     */
    static final long ONCE_TIMEOUT_MILLIS = 10000;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built engine to
     * other threads.
     */
    private static volatile DIDILocationManagerImpl sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each caller to its platform listener, so removal can pass the same object to
     * removeUpdates. A caller has at most one entry across this map and mFlpListeners, since each
     * registration removes the old one first.
     */
    private final Map<DIDILocationListener, LocationListener> mListeners = new HashMap<>();
    private final Map<DIDILocationListener, FLPManager.FLPListener> mFlpListeners = new HashMap<>();
    /**
     * Navigation callers, which also sit in mFlpListeners. They are tracked so stopNavLocate
     * removes only them.
     */
    private final Set<DIDILocationListener> mNavListeners = new HashSet<>();
    /**
     * Read only when a continuous request starts. Changing it does not move existing
     * registrations.
     */
    private volatile boolean mUseFlp;
    private volatile DIDILocation mLastLocation;
    /** Reverse geocoding of the fixes: at most every 100 m and 30 s, kept on disk, network fixes too. */
    private static final int[] GEO_PARAMS = {100, 30, 1, 1};
    private volatile GeoAddressManager mGeo;
    private final LocMonitorManager mMonitor;
    private Config.LocatePermissonStrategy mStrategy = Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;

    private DIDILocationManagerImpl(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // the SDK's cell and Wi-Fi sources, the cache of recent fixes and cells, the drift monitor
        com.didichuxing.bigdata.dp.locsdk.CellManager.getInstance().init(mContext);
        com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper.getInstance().init(mContext);
        LocCacheManager.getInstance().init(mContext);
        mMonitor = new LocMonitorManager(mContext);
        // the address manager answers on the thread it is made on
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mGeo = new GeoAddressManager(mContext, GEO_PARAMS);
        } else {
            // Off the main thread, the address manager is built later on the main looper. Until
            // then mGeo is null: fixes skip reverse geocoding and the address methods return null
            // or do nothing.
            mMainHandler.post(() -> mGeo = new GeoAddressManager(mContext, GEO_PARAMS));
        }
    }

    /** One engine per application (a test's new application gets a new one). */
    public static DIDILocationManagerImpl getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A context from a different application replaces the engine. The second check inside the
        // lock stops two threads from both building one.
        if (sInstance == null || sInstance.mContext != app) {
            synchronized (DIDILocationManagerImpl.class) {
                if (sInstance == null || sInstance.mContext != app) {
                    sInstance = new DIDILocationManagerImpl(context);
                }
            }
        }
        return sInstance;
    }

    private LocationManager system() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        // Either fine or coarse location counts as permission.
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 0 when locating may start, else the error number. */
    private int check() {
        // Permission is checked before the switch, so a device lacking both reports
        // ERROR_NO_PERMISSION.
        if (!hasPermission()) {
            return ErrInfo.ERROR_NO_PERMISSION;
        }
        if (isLocationSwitchOff()) {
            return ErrInfo.ERROR_LOCATION_SWITCH_OFF;
        }
        return 0;
    }

    private void postError(final DIDILocationListener listener, final int errNo, final String message) {
        // Posted rather than called, so the error always reaches the listener on the main thread,
        // after the request method has returned its code.
        mMainHandler.post(() -> listener.onLocationError(errNo, new ErrInfo(errNo, message)));
    }

    @SuppressWarnings("MissingPermission")
    private Location lastSystemFix() {
        Location best = null;
        // Picks the newer of the GPS and network last fixes by fix time. For example, GPS at 1,000
        // and network at 2,000 gives the network fix. A provider that throws or has no fix is
        // skipped, and the result is null when neither has one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = system().getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (Exception ignored) {
            }
        }
        return best;
    }

    private DIDILocation remember(Location location) {
        // Platform fixes are WGS-84 and are converted first. Fused fixes enter through
        // rememberGcj02 directly.
        return rememberGcj02(toGcj02(location));
    }

    private DIDILocation rememberGcj02(Location gcj) {
        // fromLocation gives null for a null input. Then nothing is stored or updated, and null is
        // returned to the caller.
        DIDILocation fix = DIDILocation.fromLocation(gcj);
        if (fix != null) {
            mLastLocation = fix;
            LocCacheManager cache = LocCacheManager.getInstance();
            cache.updateCurrentLocation(fix);
            // Only network-provider fixes are kept in the cache as the platform's network fix.
            if (LocationManager.NETWORK_PROVIDER.equals(gcj.getProvider())) {
                cache.updateOSNLPLocation(gcj);
            }
            noteServingCell(cache);
            mMonitor.updateCurrentLocation(fix);
            if (mGeo != null) {
                mGeo.reverseAddress(fix);
            }
        }
        return fix;
    }

    /** Reads the cells when due and keeps the serving one (listed first) in the cache. */
    private static void noteServingCell(LocCacheManager cache) {
        com.didichuxing.bigdata.dp.locsdk.CellManager cells = com.didichuxing.bigdata.dp.locsdk.CellManager.getInstance();
        if (cells.cgiNeedUpdate(true)) {
            cells.refresh();
        }
        List<Cgi> detected = cells.getDetectedCgiList();
        // When no cell is detected, the cached cell is left as it was.
        if (!detected.isEmpty()) {
            cache.updateOSCgi(detected.get(0));
        }
    }

    /** A copy of a platform (WGS-84) fix in GCJ-02, as the SDK's fixes are. */
    private static Location toGcj02(Location location) {
        if (location == null) {
            return null;
        }
        Location copy = new Location(location);
        // Only the first two returned values, longitude then latitude, are written back. The copy
        // keeps the caller's platform fix in WGS-84.
        double[] gcj = GCJ02Transform.transform(copy.getLongitude(), copy.getLatitude(), copy.getAltitude());
        copy.setLongitude(gcj[0]);
        copy.setLatitude(gcj[1]);
        return copy;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public int requestLocationUpdateOnce(final DIDILocationListener listener, String remark) {
        // -1 for a null listener, with no callback.
        if (listener == null) {
            return -1;
        }
        int err = check();
        if (err != 0) {
            // The failure goes both to the listener, posted, and to the caller as the return
            // value.
            postError(listener, err, err == ErrInfo.ERROR_NO_PERMISSION ? "no location permission" : "location off");
            return err;
        }
        Location last = lastSystemFix();
        // Any last known fix, however old, answers at once without starting the providers.
        if (last != null) {
            final DIDILocation fix = remember(last);
            mMainHandler.post(() -> listener.onLocationChanged(fix));
            return 0;
        }
        // This flag is shared by the first fix and the timeout. Both run on the main looper, so
        // whichever runs first wins and the other does nothing.
        final boolean[] done = {false};
        final LocationListener once = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                // One call unregisters from every provider, since the same listener was given to
                // each.
                system().removeUpdates(this);
                // Called directly, since this callback already runs on the main looper.
                listener.onLocationChanged(remember(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // All enabled providers race for the first fix, with no minimum time or distance.
        for (String provider : system().getProviders(true)) {
            system().requestLocationUpdates(provider, 0, 0, once, Looper.getMainLooper());
        }
        // The timeout is not cancelled on success; when it runs, it finds done set and returns.
        mMainHandler.postDelayed(() -> {
            if (!done[0]) {
                done[0] = true;
                system().removeUpdates(once);
                listener.onLocationError(ErrInfo.ERROR_TIMEOUT, new ErrInfo(ErrInfo.ERROR_TIMEOUT, "no fix in time"));
            }
        }, ONCE_TIMEOUT_MILLIS);
        // 0 means started; the fix or the timeout error comes later.
        return 0;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public int requestLocationUpdates(final DIDILocationListener listener, DIDILocationUpdateOption options) {
        if (listener == null) {
            return -1;
        }
        int err = check();
        if (err != 0) {
            postError(listener, err, "cannot locate");
            return err;
        }
        // With the fused switch on, the interval option is ignored.
        if (mUseFlp) {
            return listenFlp(listener);
        }
        // Null options give NORMAL, a 3,000 ms minimum time between platform updates. The minimum
        // distance is 0.
        DIDILocationUpdateOption option = options == null ? getDefaultLocationUpdateOption() : options;
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(remember(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (mListeners) {
            // Removing first means a second call with the same listener replaces its registration
            // instead of doubling its callbacks.
            removeListener(listener);
            mListeners.put(listener, updates);
        }
        // Starts trace collection for each continuous request; stopTraceWhenIdle ends it once none
        // is left.
        TraceManager.getInstance(mContext).start();
        for (String provider : system().getProviders(true)) {
            system().requestLocationUpdates(provider, option.getInterval().getValue(), 0, updates,
                    Looper.getMainLooper());
        }
        return 0;
    }

    /** The fused provider's fixes (GCJ-02 already) go to the listener on the main thread. */
    private int listenFlp(final DIDILocationListener listener) {
        FLPManager.FLPListener flp = new FLPManager.FLPListener() {
            @Override
            public void onLocationChanged(final FLPLocation flpLoc) {
                // Fused fixes are posted to the main thread. The registration is checked there
                // again, so a fix arriving after removal is dropped.
                mMainHandler.post(() -> {
                    synchronized (mListeners) {
                        if (!mFlpListeners.containsKey(listener)) {
                            return;
                        }
                    }
                    listener.onLocationChanged(rememberGcj02(flpLoc.toLocation()));
                });
            }

            @Override
            public void onLocationErr(int errCode) {
                // The fused provider's code becomes the error number.
                postError(listener, errCode, "fused location error");
            }
        };
        synchronized (mListeners) {
            removeListener(listener);
            mFlpListeners.put(listener, flp);
        }
        FLPManager.getInstance().init(mContext);
        FLPManager.getInstance().requestListenFLP(flp);
        TraceManager.getInstance(mContext).start();
        return 0;
    }

    @Override
    public int removeLocationUpdates(DIDILocationListener listener) {
        // An unknown listener is a no-op, and the method still returns 0.
        removeListener(listener);
        stopTraceWhenIdle();
        return 0;
    }

    private void removeListener(DIDILocationListener listener) {
        LocationListener updates;
        FLPManager.FLPListener flp;
        // Removes the listener from all three collections under one lock, then unregisters outside
        // it, so the platform and fused calls don't run while holding the lock.
        synchronized (mListeners) {
            updates = mListeners.remove(listener);
            flp = mFlpListeners.remove(listener);
            mNavListeners.remove(listener);
        }
        if (flp != null) {
            FLPManager.getInstance().removeListenFLP(flp);
        }
        if (updates != null) {
            system().removeUpdates(updates);
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (mListeners) {
            // Navigation listeners are in mFlpListeners too, so they count as running.
            return !mListeners.isEmpty() || !mFlpListeners.isEmpty();
        }
    }

    @Override
    public DIDILocation getLastKnownLocation() {
        // Seeds lazily from the platform's last fix when permission allows. It stays null when
        // there is none.
        if (mLastLocation == null && hasPermission()) {
            remember(lastSystemFix());
        }
        return mLastLocation;
    }

    @Override
    public ReverseGeoResult getLastKnownAddress() {
        return mGeo == null ? null : mGeo.getLastKnownGeoAddress();
    }

    @Override
    public void setLastKnownAddress(ReverseGeoResult geoResult, String cityId) {
        // The host's city id overrides the result's own before it is handed to the address manager
        // with "host".
        if (geoResult != null && cityId != null) {
            geoResult.city_id = cityId;
        }
        if (mGeo != null) {
            mGeo.setLastKnownAddress(geoResult, "host");
        }
    }

    @Override
    public String getListenersInfo() {
        synchronized (mListeners) {
            // Counts platform and fused registrations; navigation listeners are already in the
            // fused count.
            return "listeners:" + (mListeners.size() + mFlpListeners.size());
        }
    }

    @Override
    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    @Override
    public int startNavLocate(DIDILocationListener listener, String remark) {
        if (listener == null) {
            return -1;
        }
        int err = check();
        if (err != 0) {
            postError(listener, err, "cannot locate");
            return err;
        }
        // Registered like a fused continuous request, then also marked as navigation.
        int result = listenFlp(listener);
        synchronized (mListeners) {
            mNavListeners.add(listener);
        }
        return result;
    }

    @Override
    public void stopNavLocate() {
        List<DIDILocationListener> nav;
        synchronized (mListeners) {
            // Copied first, since removeLocationUpdates changes mNavListeners during the loop.
            nav = new ArrayList<>(mNavListeners);
        }
        for (DIDILocationListener listener : nav) {
            removeLocationUpdates(listener);
        }
    }

    @Override
    public boolean isGpsLocationAvailable() {
        return system().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean isNetLocationAvailable() {
        return system().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean isHighAccuracyLocationAvailable() {
        // Needs both providers on. isLocationSwitchOff needs both off, so with just one on,
        // neither is true.
        return isGpsLocationAvailable() && isNetLocationAvailable();
    }

    @Override
    public boolean isLocationSwitchOff() {
        return !isGpsLocationAvailable() && !isNetLocationAvailable();
    }

    @Override
    public int getGpsStatus() {
        return isGpsLocationAvailable() ? 1 : 0;
    }

    @Override
    public int getWifiStatus() {
        // Wi-Fi and cell status both follow the network provider's switch.
        return isNetLocationAvailable() ? 1 : 0;
    }

    @Override
    public int getCellStatus() {
        return isNetLocationAvailable() ? 1 : 0;
    }

    @Override
    public void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy) {
        mStrategy = strategy;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getBuildVersion() {
        return "stand-in";
    }

    @Override
    public String getBuildBranch() {
        return "";
    }

    @Override
    public void setPhonenum(String phone) {
    }

    @Override
    public void setUid(String uid) {
        // The user id is handed to the trace SDK; the neighbouring identity setters keep nothing.
        com.telvevan.common.tracesdk.TraceUtils.setUid(uid);
    }

    @Override
    public void setAppVersionName(String appVersionName) {
    }

    @Override
    public void setAppid(String appId) {
    }

    @Override
    public void setApolloToggleName(String name) {
    }

    @Override
    public void setLogPath(File file) {
    }

    @Override
    public void resetLocPermission(boolean abroadSpec) {
    }

    @Override
    public void enableMockLocation(boolean needCheck) {
    }

    @Override
    public void setCoordinateType(int coordinateType) {
    }

    @Override
    public void setUseFlp(boolean useFlp) {
        // Affects only requestLocationUpdates calls made after it.
        mUseFlp = useFlp;
    }

    @Override
    public void setOnlyOSLocationAbroad(boolean onlyOSLocationAbroad) {
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
    }

    @Override
    @Deprecated
    public void setTimeServiceImpl(Object object) {
    }

    /** Trace collection runs while some continuous request does; it ends at the last fix. */
    private void stopTraceWhenIdle() {
        // Any platform or fused registration keeps trace collection going.
        if (isRunning()) {
            return;
        }
        DIDILocation last = mLastLocation;
        // Ends at the last stored fix, or at (0, 0) when none was ever stored.
        TraceManager.getInstance(mContext).stop(last == null ? 0 : last.getLongitude(), last == null ? 0 : last.getLatitude());
    }

    /** Stops every continuous request. */
    public void removeAllListeners() {
        List<DIDILocationListener> all;
        synchronized (mListeners) {
            // Navigation listeners are covered through mFlpListeners. The keys are copied because
            // removeListener changes the maps.
            all = new ArrayList<>(mListeners.keySet());
            all.addAll(mFlpListeners.keySet());
        }
        for (DIDILocationListener listener : all) {
            removeListener(listener);
        }
        stopTraceWhenIdle();
    }
}
