/*
 * Builds event attributes for the pay pages from the request stored in DidipayCache and reports
 * them through DidipayEventTracker. The attribute map takes the UTM channel id first, then the
 * request's extInfo entries, skipping empty keys and values. The checkChannelId overloads report
 * an event when a request or web page names no channel id anywhere it is looked for.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;

import java.util.HashMap;
import java.util.Map;

/** Event attributes of the pay pages (the current request's channel and extra info) and their reporting. */
public final class OmegaUtils {

    private OmegaUtils() {
    }

    /**
     * Returns an empty map when no request is cached. Because extInfo is copied after the UTM
     * channel id, an extInfo channelId replaces it: UTM "a" with extInfo {"channelId":"b"} gives
     * channelId "b".
     */
    public static HashMap<String, Object> getOmegaAttrs() {
        HashMap<String, Object> attrs = new HashMap<>();
        AbsParams params = DidipayCache.getInstance().getParams();
        if (params != null) {
            if (params.getUtmInfo() != null) {
                setTrackMap(attrs, "channelId", params.getUtmInfo().getChannelId());
            }
            setTrackMap(attrs, params.extInfo);
        }
        return attrs;
    }

    /**
     * Extra entries go in last and overwrite cached ones with the same key. Unlike setTrackMap,
     * this copies them even when empty or null.
     */
    public static HashMap<String, Object> getOmegaAttrs(Map<String, ?> extra) {
        HashMap<String, Object> attrs = getOmegaAttrs();
        if (extra != null) {
            attrs.putAll(extra);
        }
        return attrs;
    }

    public static void setTrackMap(Map<String, Object> map, String key, String value) {
        // Empty or null keys and values are dropped, so these attributes never carry blank
        // entries.
        if (map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static void setTrackMap(Map<String, Object> map, Map<String, String> values) {
        if (map != null && values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                setTrackMap(map, entry.getKey(), entry.getValue());
            }
        }
    }

    public static void trackEvent(String name, Map<String, Object> attrs) {
        DidipayEventTracker.trackEvent(name, attrs);
    }

    /** The request's UTM info as a JSON object string (channel and channel id). */
    public static String getUtmInfo(AbsParams params) {
        // With no params or no UTM info, the map stays empty.
        Map<String, String> utm = new HashMap<>();
        if (params != null && params.getUtmInfo() != null) {
            utm.put("channel", params.getUtmInfo().getChannel());
            utm.put("channelId", params.getUtmInfo().getChannelId());
        }
        return DidipayUrlUtils.mapToJson(utm);
    }

    /** Reports a request that names no channel id, with the page that made it. */
    public static void checkChannelId(String contextName, AbsParams params) {
        Map<String, String> extInfo = params == null ? null : params.extInfo;
        String channelId = params != null && params.getUtmInfo() != null ? params.getUtmInfo().getChannelId() : null;
        // Reported only when both the UTM info and extInfo lack a non-empty channelId.
        if (TextUtils.isEmpty(channelId) && (extInfo == null || TextUtils.isEmpty(extInfo.get("channelId")))) {
            trackMissingChannel(contextName, null);
        }
    }

    public static void checkChannelId(String contextName, Map<String, String> extInfo, String url) {
        // A channelId in extInfo, or in the URL's query, counts as present.
        if ((extInfo == null || TextUtils.isEmpty(extInfo.get("channelId"))) && !UrlUtils.checkTargetInUrl("channelId", url)) {
            trackMissingChannel(contextName, url);
        }
    }

    private static void trackMissingChannel(String contextName, String url) {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("page", contextName);
        // The params overload passes null here, so its events carry only the page.
        if (url != null) {
            attrs.put("url", url);
        }
        trackEvent("fin_pay_no_channel_id", attrs);
    }
}
