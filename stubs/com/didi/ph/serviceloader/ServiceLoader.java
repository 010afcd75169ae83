/*
 * Stand-in for the foundation library's service loader (not in the tree): one instance per
 * service, the first provider that the project's SPI (com.didichuxing.foundation.spi) finds.
 */
package com.didi.ph.serviceloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLoader {
    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();

    private ServiceLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T loadSingleton(Class<T> service) {
        Object instance = SINGLETONS.get(service);
        if (instance == null) {
            instance = com.didichuxing.foundation.spi.ServiceLoader.load(service).get();
            if (instance != null) {
                SINGLETONS.put(service, instance);
            }
        }
        return (T) instance;
    }
}
