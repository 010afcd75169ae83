package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures start-up steps: logStart/logEnd of one process, class and tag log the time between.
 */
public final class DiDiLaunching {

    private static final DiDiLaunching INSTANCE = new DiDiLaunching();

    private final Map<String, Long> mStarts = new HashMap<>();

    private DiDiLaunching() {
    }

    public static DiDiLaunching getInstance() {
        return INSTANCE;
    }

    public synchronized void logStart(String process, String className, String tag) {
        // A second start under the same key overwrites the first, so only the latest start is
        // measured.
        mStarts.put(process + "/" + className + "/" + tag, SystemClock.elapsedRealtime());
    }

    /** The milliseconds since the matching logStart, or -1 without one. */
    public synchronized long logEnd(String process, String className, String tag) {
        // Removed here, so each start ends once; a second end logs and returns -1.
        Long start = mStarts.remove(process + "/" + className + "/" + tag);
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        long cost = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        Log.i("DiDiLaunching", process + " " + className + " " + tag + " cost " + cost + "ms");
        return cost;
    }
}
