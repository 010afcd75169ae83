/*
 * Static wrapper over the RavenSdk singleton: isInit and init set up the SDK, and the track
 * methods forward event, request and error reports through RavenSdk.getInstance() unchanged.
 */
package com.valrelin.function.trance;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.Map;

/**
 * 对Raven的操作在此类中
 */
public class RavenUtils {

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

    public static void init(Context context) {
        RavenSdk.init(context);
    }

    public static void trackEvent(String bName, String eventId, Map<String, Object> values) {
        RavenSdk.getInstance().trackEvent(bName, eventId, values);
    }

    public static void trackRequest(String bName, String eventId, String url, Object request, Object response, long startTime, long endTime, int errno) {
        RavenSdk.getInstance().trackRequest(bName, eventId, url, request, response, startTime, endTime, errno);
    }

    public static void trackError(String bName, String eventId, Exception throwable, Map<String, Object> values) {
        // A null exception selects the overload without one, so callers may report an error that
        // carries only a value map.
        if (throwable == null)
            RavenSdk.getInstance().trackError(bName, eventId,  values);
        else
            RavenSdk.getInstance().trackError(bName, eventId, throwable, values);
    }

}
