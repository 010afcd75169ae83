/*
 * Stand-in for the Hummer SDK entry: init keeps the application context and each namespace's
 * config; createContext makes a page context (no JS engine runs) whose invokers a page can call.
 */
package com.didi.hummer;

import android.app.Application;
import android.view.ViewGroup;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.context.HummerContext;

import java.util.HashMap;
import java.util.Map;

public class Hummer {

    private static final Map<String, HummerConfig> CONFIGS = new HashMap<>();

    public static void init(Application application, HummerConfig config) {
        HummerSDK.init(application);
        ActivityStackManager.getInstance().register(application);
        if (config != null) {
            CONFIGS.put(config.getNamespace(), config);
        }
    }

    public static boolean isInited() {
        return HummerSDK.appContext != null;
    }

    public static HummerConfig getConfig(String namespace) {
        return CONFIGS.get(namespace);
    }

    public static HummerContext createContext(ViewGroup container, String namespace) {
        return new HummerContext(container.getContext(), namespace);
    }
}
