/*
 * Collects an event id, an optional event type and a parameter map through chained addParam calls,
 * then hands all three, with the given login base, to ThirdPartyLoginManager.trackEvent in
 * doTrack.
 */
package com.didi.thirdpartylogin.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装埋点工具类
 */
public class ThirdTrackUtil {

    private String trackEventId;
    private String trackEventType;
    private Map<String, Object> params;

    public ThirdTrackUtil(String trackEventId) {
        this.trackEventId = trackEventId;
        params = new HashMap<>();
    }

    public ThirdTrackUtil(String trackEventId, String trackEventType) {
        this.trackEventId = trackEventId;
        this.trackEventType = trackEventType;
        params = new HashMap<>();
    }

    public ThirdTrackUtil addParam(String key, Object value) {
        // Entries with an empty or null key or a null value are silently dropped, and a repeated
        // key overwrites the earlier value.
        if (null != params && !TextUtils.isEmpty(key) && null != value) {
            params.put(key, value);
        }
        return this;
    }

    public void doTrack(AbsThirdPartyLoginBase loginBase) {
        ThirdPartyLoginManager.trackEvent(loginBase, trackEventId, trackEventType, params);
    }
}
