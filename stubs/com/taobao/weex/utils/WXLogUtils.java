/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.utils;

public class WXLogUtils {
    private static JsLogWatcher sJsLogWatcher;

    public static void setJsLogWatcher(JsLogWatcher watcher) {
        sJsLogWatcher = watcher;
    }

    /** A page's console output; handed to the watcher. */
    public static void jsLog(int level, String log) {
        if (sJsLogWatcher != null) {
            sJsLogWatcher.onJsLog(level, log);
        }
    }

    public interface JsLogWatcher {
        void onJsLog(int level, String log);
    }
}
