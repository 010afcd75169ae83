/*
 * Lazily locates the host's toast and TTS-broadcast implementations through the SPI ServiceLoader
 * and keeps them in a process-wide singleton. Each getter loads its interface on first use and
 * caches the result. If nothing was found, the field stays null and the lookup runs again on the
 * next call.
 */
package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ProviderManager {
    private static final String TAG = "ProviderManager";
    /**
     * Created on the first getInstance() call and never replaced afterwards.
     */
    private static ProviderManager INSTANCE = null;
    private NavToastProvider mNavToastProvider;
    private NavTtsBroadcastProvider mNavTtsBroadcastProvider;
    private ProviderManager() {
    }

    public static ProviderManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two racing threads from each creating an instance.
        if (INSTANCE == null) {
            synchronized (ProviderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProviderManager();
                }
            }
        }
        return INSTANCE;
    }

    public NavTtsBroadcastProvider getNavTtsBroadcastProvider() {
        if (mNavTtsBroadcastProvider == null) {
            Iterable<NavTtsBroadcastProvider> iterable =
                    ServiceLoader.load(NavTtsBroadcastProvider.class);
            Iterator<NavTtsBroadcastProvider> iterator = iterable.iterator();
            // Every registered implementation is iterated, and each one overwrites the field, so
            // with several providers the last one returned by the loader is used.
            while (iterator.hasNext()) {
                mNavTtsBroadcastProvider = iterator.next();
            }
            if (mNavTtsBroadcastProvider != null) {
                MR2Log.i(TAG, "getNavTtsBroadcastProvider init provider=" + mNavTtsBroadcastProvider);
            }

        }
        // Logged on every call while no provider is found, and the null is still returned to the
        // caller.
        if (mNavTtsBroadcastProvider == null) {
            MR2Log.e(TAG, "getNavTtsBroadcastProvider null");
        }
        return mNavTtsBroadcastProvider;
    }

    public NavToastProvider getNavToastProvider() {
        // Unlike the TTS getter, no error is logged when this lookup finds nothing, and null is
        // returned silently.
        if (mNavToastProvider == null) {
            Iterable<NavToastProvider> iterable = ServiceLoader.load(NavToastProvider.class);
            Iterator<NavToastProvider> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                mNavToastProvider = iterator.next();
            }
            if (mNavToastProvider != null) {
                MR2Log.i(TAG, "getNavToastProvider init provider=" + mNavToastProvider);
            }
        }
        return mNavToastProvider;
    }
}
