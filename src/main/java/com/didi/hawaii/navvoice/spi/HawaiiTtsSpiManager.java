/*
 * Lazily finds the TTS provider registered through the service loader and keeps it in a static
 * field, so later calls return it without a new lookup.
 */
package com.didi.hawaii.navvoice.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class HawaiiTtsSpiManager  {
    private static HawaiiTtsProvider hawaiiTtsProvider;

    public static HawaiiTtsProvider getHawaiiTtsProvider() {
        // A null result is not cached, so the lookup runs again on every call until some provider
        // has been found.
        if (hawaiiTtsProvider == null) {
            Iterator<HawaiiTtsProvider> iterator = ServiceLoader.load(HawaiiTtsProvider.class).iterator();
            // If several implementations are registered, the loop overwrites the field each time
            // and keeps the last one the iterator yields.
            while (iterator.hasNext()) {
                hawaiiTtsProvider = iterator.next();
            }
        }
        return hawaiiTtsProvider;
    }
}
