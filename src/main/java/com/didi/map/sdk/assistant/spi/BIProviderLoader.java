/*
 * Forwards operation-event reports to a BIProvider found through the SPI ServiceLoader and held by
 * a lazily created singleton. Reports are dropped when no provider is registered or the caller
 * passes a null context.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;

public class BIProviderLoader {
    private BIProvider mProvider;

    private BIProviderLoader() {
        // When several providers are found, each one overwrites the previous one, so the last one
        // wins. With none, mProvider stays null.
        Iterator<BIProvider> providers = ServiceLoader.load(BIProvider.class).iterator();
        while (providers.hasNext()) {
            mProvider = providers.next();
        }
    }

    private static final class SingletonHolder {
        private static BIProviderLoader holder = new BIProviderLoader();

        public static BIProviderLoader getHolder() {
            return holder;
        }
    }

    public static BIProviderLoader getInstance() {
        return SingletonHolder.getHolder();
    }

    /*操作事件统计*/
    public void reportOperationEvent(Context context, int type, String event, int action, String category, Map infos) {
        if (mProvider == null || context == null) {
            return;
        }
        mProvider.reportOperationEvent(context, type, event, action, category, infos);
    }
}
