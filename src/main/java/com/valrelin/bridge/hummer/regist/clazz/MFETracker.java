/*
 * Exposes event, request, error and stack-trace tracking, plus pool clearing, to script, all
 * forwarded to one IMFETrackService. The service is fetched lazily through getService, which calls
 * MFESPIUtil.load only while the field is still null. Once a non-null service is stored, it is
 * reused for every later call.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFETrackService;

import java.util.Map;

@Component("MFETracker")
public class MFETracker {

    private static IMFETrackService mTrackerService;

    private static IMFETrackService getService() {
        if (mTrackerService == null) {
            mTrackerService = MFESPIUtil.load(IMFETrackService.class, mTrackerService);
        }
        return mTrackerService;
    }

    /**
     * Script trackEvent is sent to the service's trackAll method, not to a method named
     * trackEvent.
     */
    @JsMethod("trackEvent")
    public static void trackEvent(String eventId, String type, Map<String, Object> extras) {
        getService().trackAll(eventId, type, extras);
    }

    @JsMethod("trackRequest")
    public static void trackRequest(String url, String method, String body, Object header, Object extras, long startTime, long endTime, int resultCode) {
        getService().trackRequest(url, method, body, header, extras, startTime, endTime, resultCode);
    }

    @JsMethod("trackError")
    public static void trackError(String type, String name, Exception error, Map<String, Object> extras) {
        getService().trackError(type, name, error, extras);
    }

    @JsMethod("trackRaven")
    public static void trackRaven(String type, String stackTrace, Map<String, Object> extras) {
        getService().trackRaven(type, stackTrace, extras);
    }

    @JsMethod("clearPool")
    public static void clearPool(String page) {
        getService().clearPool(page);
    }
}
