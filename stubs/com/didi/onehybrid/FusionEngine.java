/*
 * Stand-in for the Fusion hybrid (H5) engine: keeps the app context, the business agent and the
 * table of JS export names to native module classes. No offline-package engine.
 */
package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

public class FusionEngine {

    private static Context sContext;
    private static BusinessAgent sBusinessAgent;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, BusinessAgent agent) {
        sContext = context.getApplicationContext();
        sBusinessAgent = agent;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /** Pages reach the module's @JsInterface methods as window.NAME.method(args, callback). */
    public static void export(String name, Class<?> moduleClass) {
        WebViewJavascriptBridge.export(name, moduleClass);
    }

    public static BusinessAgent getBusinessAgent() {
        if (sBusinessAgent == null) {
            sBusinessAgent = new BusinessAgent(sContext);
        }
        return sBusinessAgent;
    }
}
