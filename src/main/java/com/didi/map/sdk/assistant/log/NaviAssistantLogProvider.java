package com.didi.map.sdk.assistant.log;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Where the assistant's logs go; NaviAssistantLogger finds it through ServiceLoader. */
@ServiceProviderInterface
public interface NaviAssistantLogProvider {

    /**
     * Writes one log line under the tag; the host implements it.
     */
    void log2sd(String tag, String content);
}
