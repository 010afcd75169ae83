package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

/** The host's components by their contract, as the SPI registry provides them. */
public final class ServiceProviderManager {

    /**
     * Made once, eagerly; it holds no state of its own.
     */
    private static final ServiceProviderManager INSTANCE = new ServiceProviderManager();

    private ServiceProviderManager() {
    }

    public static ServiceProviderManager getInstance() {
        return INSTANCE;
    }

    /** The first provider of the contract, or null. */
    public <T> T getComponent(Class<T> type) {
        // Each call asks the ServiceLoader again; nothing is cached here, so a later call can see
        // a different provider.
        return ServiceLoader.load(type).get();
    }

    /** Every provider of the contract. */
    public <T> java.util.Iterator<T> getComponentIterator(Class<T> type) {
        return ServiceLoader.load(type).iterator();
    }
}
