/*
 * Static entry point that records the Application and the first non-null FoundationConfig, then
 * initializes the FoundationService returned by ServiceLoader.loadSingleton.
 */
package com.didi.ph.foundation.sdk;

import android.app.Application;

import com.didi.ph.foundation.service.FoundationService;
import com.didi.ph.serviceloader.ServiceLoader;

public class FoundationSDK {
    private static Application app;
    private static FoundationConfig config;

    public static void init(Application app) {
        init(app, null);
    }

    public static void init(Application app, FoundationConfig config) {
        FoundationSDK.app = app;
        // The first non-null config wins; later calls, including init(app), keep it, while app is
        // overwritten on every call.
        if (FoundationSDK.config == null && config != null) {
            FoundationSDK.config = config;
        }

        //init foundation service
        ServiceLoader.loadSingleton(FoundationService.class).init(app);
    }

    public static Application getApp() {
        return app;
    }

    public static FoundationConfig getConfig() {
        return config;
    }

}
