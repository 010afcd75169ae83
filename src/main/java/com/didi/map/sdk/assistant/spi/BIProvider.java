package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

/** The host's operation-event (BI) reporting; BIProviderLoader finds it through ServiceLoader. */
@ServiceProviderInterface
public interface BIProvider {

    /**
     * infos is a raw Map, so its keys and values are unchecked.
     */
    void reportOperationEvent(Context context, int type, String event, int action, String category, Map infos);
}
