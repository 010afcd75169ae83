/*
 * Stand-in for an Omega analytics event: id, label and attributes.
 */
package com.didichuxing.omega.sdk.common.record;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

    private final String mEventId;
    private String mEventLabel;
    private final Map<String, Object> mAttrs = new LinkedHashMap<>();

    public Event(String eventId) {
        mEventId = eventId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String label) {
        mEventLabel = label;
    }

    public void putAttr(String key, Object value) {
        mAttrs.put(key, value);
    }

    public void putAllAttrs(Map<String, ?> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    /** Adds the current network type as attribute "nt". */
    @SuppressWarnings("MissingPermission")
    public void putNetType() {
        Context context = SwarmUtil.getApplication();
        String type = "NONE";
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
            }
        }
        mAttrs.put("nt", type);
    }

    public Object getAttr(String key) {
        return mAttrs.get(key);
    }

    public Map<String, Object> getAllAttrs() {
        return mAttrs;
    }

    @Override
    public String toString() {
        return mEventId + (mEventLabel == null ? "" : "/" + mEventLabel) + mAttrs;
    }
}
