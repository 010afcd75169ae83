/*
 * Stand-in for the Omega analytics SDK entry: init, user consent state and event tracking.
 * Tracked events are kept in memory in order (getTrackedEvents) rather than uploaded.
 */
package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class OmegaSDK {

    private static final List<Event> sEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<Object, Map<String, Object>> sPageAttrs = new WeakHashMap<>();
    private static OmegaConfig.IInitListener sInitListener;
    private static OMGUserStateSetting.OMGUserState sUserState =
            OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized;
    private static String sOmegaId;
    private static String sAppVersion = "";

    private OmegaSDK() {
    }

    public static synchronized void init(Context context) {
        if (OmegaConfig.IS_INIT) {
            return;
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        SwarmUtil.setApplication(app);
        sOmegaId = UUID.randomUUID().toString();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            sAppVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            sAppVersion = "";
        }
        OmegaConfig.IS_INIT = true;
        if (sInitListener != null) {
            sInitListener.initFinished();
        }
    }

    public static boolean isInit() {
        return OmegaConfig.IS_INIT;
    }

    public static void setInitListener(OmegaConfig.IInitListener listener) {
        sInitListener = listener;
        if (OmegaConfig.IS_INIT && listener != null) {
            listener.initFinished();
        }
    }

    public static void setUserState(OMGUserStateSetting.OMGUserState state) {
        sUserState = state;
    }

    public static OMGUserStateSetting.OMGUserState getUserState() {
        return sUserState;
    }

    /** The page's JS gets no analytics bridge here. */
    public static void addJsOmegaSDK(WebView webView) {
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    public static void trackEvent(String eventId, String label) {
        Event event = new Event(eventId);
        event.setEventLabel(label);
        trackEvent(event);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Event event = new Event(eventId);
        event.setEventLabel(label);
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    public static void trackEvent(Event event) {
        if (event != null) {
            sEvents.add(event);
        }
    }

    /** The events tracked so far, oldest first. */
    public static List<Event> getTrackedEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public static void clearTrackedEvents() {
        sEvents.clear();
    }

    public static void putPageAttr(Object page, String key, Object value) {
        synchronized (sPageAttrs) {
            Map<String, Object> attrs = sPageAttrs.get(page);
            if (attrs == null) {
                attrs = new java.util.HashMap<>();
                sPageAttrs.put(page, attrs);
            }
            attrs.put(key, value);
        }
    }

    public static String getOmegaId() {
        return sOmegaId == null ? "" : sOmegaId;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }
}
