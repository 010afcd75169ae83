/*
 * Lazily created singleton that finds map-creation providers through the SPI ServiceLoader.
 * getSingleton uses double-checked locking around creation. getMapProvider walks the loaded
 * providers and returns the first non-null one whose vendor type equals the requested vendor, or
 * null if none matches.
 */
package com.didi.common.map;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class DidiMapCreateProviderFactory {

    private static DidiMapCreateProviderFactory mDisplayFactory;

    private DidiMapCreateProviderFactory() {
    }

    public static DidiMapCreateProviderFactory getSingleton() {
        if (mDisplayFactory == null) {
            synchronized (DidiMapCreateProviderFactory.class) {
                if (mDisplayFactory == null) {
                    mDisplayFactory = new DidiMapCreateProviderFactory();
                }
            }
        }
        return mDisplayFactory;
    }

    public DiDiCreateMapProvider getMapProvider(MapVendor mapVendor) {
        Iterator<DiDiCreateMapProvider> iterator = ServiceLoader.load(DiDiCreateMapProvider.class).iterator();
        while (iterator.hasNext()) {
            DiDiCreateMapProvider provider = iterator.next();
            if (provider != null && provider.getMapVendorType() == mapVendor) {
                return provider;
            }
        }
        return null;
    }
}
