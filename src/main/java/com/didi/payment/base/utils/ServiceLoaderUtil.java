/*
 * Process-wide singleton that looks up an implementation of a class through the SPI ServiceLoader.
 * The first implementation found for each class is cached, so later lookups skip the loader.
 */
package com.didi.payment.base.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {

    private Map<Class, Object> cacheMap = new ConcurrentHashMap();

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class.
     */
    private static class SingleHolder {
        private static ServiceLoaderUtil INSTANCE = new ServiceLoaderUtil();
    }

    private ServiceLoaderUtil() {

    }

    public static ServiceLoaderUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    public <T> T load(Class<T> cls) {
        return load(cls, null);
    }

    public <T> T load(Class<T> cls, String group) {
        // The cache key is the class alone, so once a class is cached the group of later calls has
        // no effect. When nothing is found, nothing is cached, null is returned and the next call
        // loads again.
        Object service = cacheMap.get(cls);
        if (service == null) {
            final ServiceLoader<T> loader = ServiceLoader.load(cls, group);
            Iterator<T> iterator = loader.iterator();
            if (iterator.hasNext()) {
                service = iterator.next();
                cacheMap.put(cls, service);
            }
        }

        return (T) service;
    }
}
