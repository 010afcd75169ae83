package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** The host's hooks for when the assistant starts and quits. */
@ServiceProviderInterface
public interface AssistantLifecycleProvider {
    /**
     * Host hook run as the assistant starts; onAssistantQuit is its counterpart.
     */
    void onAssistantStart();

    void onAssistantQuit();
}
