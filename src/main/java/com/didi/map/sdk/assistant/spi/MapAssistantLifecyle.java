package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Told when the assistant's record source is created and destroyed. */
@ServiceProviderInterface
public interface MapAssistantLifecyle {
    /**
     * Paired with onDestroy around the record source's life.
     */
    void onCreate();

    void onDestroy();
}
