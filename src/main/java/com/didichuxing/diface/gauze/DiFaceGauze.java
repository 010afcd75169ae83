/*
 * Starts a face capture flow and holds its process-wide state. The start call copies the debug
 * flag, debug environment and style from the config into static fields that other classes read,
 * and keeps the caller's callback. It then records the entry event and opens the permission
 * screen. The flow ends through notifyCallback, which hands the result code to the callback once
 * and logs the exit event.
 */
package com.didichuxing.diface.gauze;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.diface.gauze.act.DiFaceGauzePermissionActivity;
import com.didichuxing.diface.gauze.report.LogReport;
import com.didichuxing.diface.gauze.report.LoggerConstant;

public final class DiFaceGauze {
    private static boolean DEBUG;
    private static String debugEnv = "";
    private static IDiFaceGauzeCallback callback;
    private static int style;

    public static final void startGauzeFace(DiFaceGauzeConfig config, IDiFaceGauzeCallback callback) {
        AppContextHolder.init(config.getContext());
        DEBUG = config.isDebug();
        debugEnv = config.getDebugEnv();
        style = config.getStyle();
        SystemUtil.init(config.getContext());
        DiFaceGauze.callback = callback;
        // The static fields above are set even when no callback is given, but without a callback
        // the flow does not start at all.
        if (callback == null) {
            return;
        }
        if (config == null || !config.validate()) {
            // Failed validation is reported with code 101 before any log reporter or screen is
            // created.
            callback.onResult(101);
            return;
        }
        LogReport.getInstance().init(config.getContext(), config);
        DiFaceGauzePermissionActivity.start(config.getContext(), config);
    }

    public static void notifyCallback(int code) {
        if (callback != null) {
            callback.onResult(code);
            // Clearing the reference makes later calls skip the callback, so the caller hears one
            // result per start; the exit event is still logged on every call.
            callback = null;
        }
        LogReport.getInstance().reportEventWithCode(LoggerConstant.DI_GAUZE_EXIT, code);
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static String getDebugEnv() {
        return debugEnv;
    }

    public static int getStyle() {
        return style;
    }
}
