/*
 * Routes the assistant library's log-to-SD calls into the SDK's own logger, and is registered as
 * its ServiceProvider implementation.
 */
package com.didi.nav.sdk.common.providerimpl;

import com.didi.map.sdk.assistant.log.NaviAssistantLogProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = NaviAssistantLogProvider.class)
public class NaviAssistantLogProviderImpl implements NaviAssistantLogProvider {
    @Override
    public void log2sd(String tag, String content) {
        // Everything is logged at info level, whatever the content, using the caller's tag
        // unchanged.
        MR2Log.i(tag, content);
    }
}
