/*
 * Process-wide singleton that forwards assistant start and quit events to the
 * AssistantLifecycleProvider fetched from SpiLoader on every call. The isNotifyDriver flag pairs
 * the two: quit is forwarded only after a start was forwarded.
 */
package com.didi.map.sdk.assistant.driver;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.AssistantLifecycleProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

public class DriverAssistant {

    private static final String TAG = "DriverAssistant";

    private boolean isNotifyDriver;

    /**
     * The JVM creates the instance only when getInstance first loads this holder.
     */
    private static final class SingletonHolder {
        private static final DriverAssistant holder = new DriverAssistant();

        public static DriverAssistant getHolder() {
            return holder;
        }
    }

    public static DriverAssistant getInstance() {
        return SingletonHolder.getHolder();
    }

    /**
     * 通知Driver版语音助手启动
     */
    public void notifyDriverAssistantStart() {
        AssistantLifecycleProvider assistantLifecycleProvider = SpiLoader.getInstance().getAssistantLifecycleProvider();
        if (assistantLifecycleProvider != null) {
            // The flag is set only when a provider exists, so end is skipped when start could not
            // be delivered.
            isNotifyDriver = true;
            NaviAssistantLogger.getInstance().log2sd(TAG, "onAssistantStart");
            assistantLifecycleProvider.onAssistantStart();
        }
    }

    /**
     * 通知Driver版助手结束
     */
    public void notifyDriverAssistantEnd() {
        AssistantLifecycleProvider assistantLifecycleProvider = SpiLoader.getInstance().getAssistantLifecycleProvider();
        // Several starts set the flag once, so a single end is forwarded and later ends do
        // nothing.
        if (assistantLifecycleProvider != null && isNotifyDriver) {
            isNotifyDriver = false;
            NaviAssistantLogger.getInstance().log2sd(TAG, "onAssistantQuit");
            assistantLifecycleProvider.onAssistantQuit();
        }
    }


}
