package com.didi.dqr;

/** Loads the native decoder library once; a device without it keeps the Java readers. */
public final class SoLoader {

    /**
     * Null until the first load() call. After that the outcome is kept, so a failed load is never
     * retried.
     */
    private static volatile Boolean sLoaded;

    private SoLoader() {
    }

    /** True when the native library is loaded. */
    public static synchronized boolean load() {
        if (sLoaded == null) {
            try {
                System.loadLibrary("dqr");
                sLoaded = true;
            } catch (Throwable e) {
                sLoaded = false;
            }
        }
        return sLoaded;
    }
}
