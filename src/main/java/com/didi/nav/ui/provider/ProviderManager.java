/*
 * Lazily finds the DrivingRestrictProvider registered with the SPI ServiceLoader and keeps it in a
 * process-wide singleton. The lookup repeats on each call only while no provider has been found.
 */
package com.didi.nav.ui.provider;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

public class ProviderManager {

    private static final String TAG = "ProviderManager";
    private static ProviderManager INSTANCE;
    private DrivingRestrictProvider restrictProvider;

    private ProviderManager() {

    }

    public static ProviderManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ProviderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProviderManager();
                }
            }
        }
        return INSTANCE;
    }

    public DrivingRestrictProvider getRestrictProvider() {
        if (restrictProvider == null) {
            Iterable<DrivingRestrictProvider> it = ServiceLoader.load(DrivingRestrictProvider.class);
            // Each provider found overwrites the previous one, so with several registrations the
            // last one the loader yields is kept.
            for (DrivingRestrictProvider provider : it) {
                restrictProvider = provider;
            }
        }
        // Callers get null, plus an error log, when none is registered.
        if (restrictProvider == null) {
            MR2Log.e(TAG, "DrivingRestrictProvider null");
        }
        return restrictProvider;
    }
}
