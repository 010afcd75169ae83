package com.telvevan.common.tracesdk;

import android.content.Context;

/**
 * The trace SDK's collection switch: collection runs between start and stop, and counts as global
 * while the remote toggle collectsdk_global_enabled is on.
 */
public class TraceManager {
    private static TraceManager sInstance;

    private volatile boolean mRunning;

    public static synchronized TraceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TraceManager();
        }
        return sInstance;
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isGlobal() {
        return ApolloProxy.getInstance().isGlobalCollectEnabled();
    }
}
