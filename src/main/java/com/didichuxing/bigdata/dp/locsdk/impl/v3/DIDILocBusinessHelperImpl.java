/*
 * Keeps a bounded history of the fixes the engine delivers and answers queries on it, and builds
 * the current Wi-Fi list from scan results. init seeds the history with the engine's last known
 * fix, then registers a listener for continuous updates; destroy removes that listener and clears
 * the history. The history is a LinkedList, oldest first, trimmed to MAX_CACHED entries, and every
 * access to it holds the instance lock.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the location SDK's business helper: keeps the fixes that DIDILocationManagerImpl
 * delivers after init (the last MAX_CACHED of them) and reads the Wi-Fi scan through the SDK's
 * WifiManagerWrapper.
 */
public class DIDILocBusinessHelperImpl implements IDIDILocBusinessHelper {

    /**
     * When a 31st fix arrives, the oldest is dropped, so at most 30 are kept.
     */
    static final int MAX_CACHED = 30;

    private static final DIDILocBusinessHelperImpl INSTANCE = new DIDILocBusinessHelperImpl();

    private final LinkedList<DIDILocation> mRecent = new LinkedList<>();
    private Context mContext;

    /**
     * Only fixes are kept; errors and status updates are ignored.
     */
    private final DIDILocationListener mListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            remember(location);
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }
    };

    public static DIDILocBusinessHelperImpl getInstance() {
        return INSTANCE;
    }

    private synchronized void remember(DIDILocation location) {
        // A null fix (for example, when the engine has no last known fix) is skipped, so the
        // history holds only real fixes.
        if (location == null) {
            return;
        }
        mRecent.addLast(location);
        while (mRecent.size() > MAX_CACHED) {
            mRecent.removeFirst();
        }
    }

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(mContext);
        // Seeding before registering lets getNewestGeneratedLoc answer at once. Null options give
        // the default NORMAL interval. If locating may not start, the engine posts an error this
        // listener ignores, and the history keeps just the seed.
        remember(manager.getLastKnownLocation());
        manager.requestLocationUpdates(mListener, null);
    }

    @Override
    public void destroy() {
        // Before init there is no context and no listener was registered, so only the clear runs.
        if (mContext != null) {
            DIDILocationManagerImpl.getInstance(mContext).removeLocationUpdates(mListener);
        }
        synchronized (this) {
            mRecent.clear();
        }
    }

    @Override
    public synchronized DIDILocation getNewestGeneratedLoc(int type) {
        // The type argument is not used. The newest fix is the last one appended, or null when
        // there is none.
        return mRecent.isEmpty() ? null : mRecent.getLast();
    }

    @Override
    public synchronized List<DIDILocation> getRecentLocations(int n) {
        // Example: with 30 kept and n = 5, from is 25 and fixes 25 to 29 come back oldest first.
        // An n larger than the history returns all of it. n must be zero or more, since a negative
        // n makes from exceed the size and subList throws.
        int from = Math.max(0, mRecent.size() - n);
        return new ArrayList<>(mRecent.subList(from, mRecent.size()));
    }

    @Override
    public synchronized List<DIDILocation> getRecentGPSLocations(int n) {
        List<DIDILocation> gps = new ArrayList<>();
        for (DIDILocation location : mRecent) {
            // Matches the provider name exactly, so fused or network fixes are left out.
            if ("gps".equals(location.getProvider())) {
                gps.add(location);
            }
        }
        // Keeps the last n matching fixes, oldest first.
        return gps.subList(Math.max(0, gps.size() - n), gps.size());
    }

    @Override
    public List<DIDILocation> getRecentEffectiveLocations(int n) {
        // Same as getRecentLocations; the fixes are not checked with isEffective.
        return getRecentLocations(n);
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        List<LocDataDef.LocWifiInfo> list = new ArrayList<>();
        // Without init, the list is empty.
        if (mContext == null) {
            return list;
        }
        WifiManagerWrapper wifi = WifiManagerWrapper.getInstance();
        List<ScanResult> results = wifi.getScanResults();
        // The BSSID of the connected access point, or null when there is no connection info.
        String connected = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getBSSID();
        long now = SystemClock.elapsedRealtime();
        for (ScanResult result : results) {
            LocDataDef.LocWifiInfo info = new LocDataDef.LocWifiInfo();
            info.mac = result.BSSID;
            info.ssid = result.SSID;
            info.level = result.level;
            // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 gives
            // milliseconds on the elapsedRealtime clock. For example, now at 50,000 ms and a
            // timestamp of 47,000,000 µs give a time_diff of 3,000.
            info.time_diff = now - result.timestamp / 1000;
            // Compared by BSSID, so a result with no BSSID is never marked connected.
            info.connect = result.BSSID != null && result.BSSID.equals(connected);
            list.add(info);
        }
        return list;
    }
}
