package com.didichuxing.afanty.common.collector;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Collects the device's memory state for feedback records.
 */
public final class MemoryCollector {

    private static Context sContext;

    private MemoryCollector() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** Total and available memory in bytes, as {total, available}. */
    public static long[] getMemory() {
        // Before init, or without the service, {0, 0} is returned.
        ActivityManager am = sContext == null ? null
                : (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return new long[]{0, 0};
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is read at the moment of the call.
        return new long[]{info.totalMem, info.availMem};
    }
}
