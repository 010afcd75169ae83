package com.didi.common.map.internal;

import com.didi.common.map.DiDiMapTraceLog;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * What the map facade does with a call the vendor map does not support: it logs it and goes on.
 */
public final class MapExceptionHandler {
    private static final String TAG = "MapExceptionHandler";

    private MapExceptionHandler() {
    }

    public static void printMapNotExistApiException(MapNotExistApiException e) {
        // Only logs and never rethrows, so the caller's own fallback applies. A null exception
        // logs "map api not exist: null" instead of failing.
        DiDiMapTraceLog.i(TAG, "map api not exist: " + (e == null ? null : e.getMessage()));
    }
}
