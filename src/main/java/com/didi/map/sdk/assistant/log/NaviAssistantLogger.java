/*
 * Process-wide logger that forwards lines to a provider found through the service loader. When no
 * provider is registered, log2sd does nothing.
 */
package com.didi.map.sdk.assistant.log;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class NaviAssistantLogger {
    // 服务类
    private NaviAssistantLogProvider logProvider;

    private NaviAssistantLogger() {
        // load spi
        Iterator<NaviAssistantLogProvider> iterator = ServiceLoader.load(NaviAssistantLogProvider.class).iterator();
        // If several providers are registered, the last one iterated is kept.
        while (iterator.hasNext()) {
            logProvider = iterator.next();
        }
    }

    public static NaviAssistantLogger getInstance() {
        return SingletonHolder.getHolder();
    }

    public void log2sd(String tag, String msg) {
        if (logProvider != null) {
            logProvider.log2sd(tag, msg);
        }
    }


    /**
     * The holder defers construction until getInstance is first called, and class initialization
     * makes that happen once.
     */
    private static final class SingletonHolder {

        private static NaviAssistantLogger holder = new NaviAssistantLogger();

        public static NaviAssistantLogger getHolder() {
            return holder;
        }
    }
}
