package com.telvevan.common.tracesdk;

import android.content.Context;

/**
 * The trace SDK's collection switch, turned on while the location SDK locates continuously:
 * collection counts as global while the remote toggle collectsdk_global_enabled is on, and then
 * a sensor trace round runs (TraceSensorMonitor, for the location SDK's user) until stop, which
 * ends it at the last position.
 */
public class TraceManager {
    private static TraceManager sInstance;

    private volatile Context mContext;
    private volatile boolean mRunning;

    /** One switch per process; it works with the latest caller's application. */
    public static synchronized TraceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TraceManager();
        }
        // Replaced on every call, so the switch always holds the application context of the latest
        // caller.
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public synchronized void start() {
        // A second start while running does nothing, so a round is never started twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        // The remote toggle is read only here; turning it on later starts no round until the next
        // start.
        if (isGlobal()) {
            TraceSensorMonitor monitor = TraceSensorMonitor.getInstance(mContext);
            monitor.setUID(TraceUtils.getUid(mContext));
            monitor.start();
        }
    }

    /** Ends collection; a running sensor round ends at (lon, lat). */
    public synchronized void stop(double lon, double lat) {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        // Sent to the monitor even when start ran no round because the toggle was off.
        TraceSensorMonitor.getInstance(mContext).stop(lon, lat);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isGlobal() {
        return ApolloProxy.getInstance().isGlobalCollectEnabled();
    }
}
