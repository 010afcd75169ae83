/*
 * Keeps the first non-null Application passed to init in a static field; later init calls are
 * ignored, and getApp returns null until then.
 */
package com.valrelin.function;

import android.app.Application;

public class MFEHummerAppManger {

    private static Application app = null;

    public static void init(Application application) {
        if (!isInit()) {
            app = application;
        }
    }

    public static boolean isInit() {
        return app != null;
    }

    public static Application getApp() {
        return app;
    }

}
