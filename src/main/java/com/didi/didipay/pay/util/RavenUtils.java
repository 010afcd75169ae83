/*
 * Sends pay SDK monitoring events to the Raven SDK under the fixed id "Didipay". init sets up the
 * SDK and its config for that id.
 */
package com.didi.didipay.pay.util;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/** Monitoring of the in-house pay pages and requests: events and request errors under their Raven id. */
public class RavenUtils {

    public static final String RAVEN_ID = "Didipay";

    public static void init(Context context) {
        // A null context leaves the SDK untouched.
        if (context == null) {
            return;
        }
        // The SDK is set up only once, but the config is set again on every call.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        Map<String, String> config = new HashMap<>();
        config.put("aid", RAVEN_ID);
        RavenSdk.getInstance().setConfig(RAVEN_ID, config);
    }

    public static void trackEvent(String name, Map attrs) {
        RavenSdk.getInstance().trackEvent(RAVEN_ID, name, attrs);
    }

    /**
     * Packs url, params, errno and response as given, nulls included, into one request_error
     * event.
     */
    public static void trackRequestError(String url, Object params, int errno, Object response) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        attrs.put("params", params);
        attrs.put("errno", errno);
        attrs.put("response", response);
        RavenSdk.getInstance().trackEvent(RAVEN_ID, "request_error", attrs);
    }
}
