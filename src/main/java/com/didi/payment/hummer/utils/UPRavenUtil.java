/*
 * Reports events and errors from the payment Hummer pages to the Raven SDK, all under one fixed
 * id. init must run first: it starts the SDK when needed and registers the config for this id.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitoring of the payment Hummer pages: events and errors under the pages' Raven id.
 */
public class UPRavenUtil {

    public static final String RAVEN_ID = "UPHummer";

    /**
     * A null context skips both starting the SDK and registering the config.
     */
    public static void init(Context context) {
        if (context != null) {
            if (!RavenSdk.isInit()) {
                RavenSdk.init(context);
            }
            Map<String, String> config = new HashMap<>();
            config.put("aid", RAVEN_ID);
            // The config is registered again on every call, even when the SDK had already been
            // started.
            RavenSdk.getInstance().setConfig(RAVEN_ID, config);
        }
    }

    public static void trace(String name, Map attrs) {
        RavenSdk.getInstance().trackEvent(RAVEN_ID, name, attrs);
    }

    public static void traceError(String name, String msg) {
        RavenSdk.getInstance().trackError(RAVEN_ID, name, msg);
    }
}
