package com.didi.sdk.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class for the process, made through the class's no-argument constructor
 * (private ones too) on first request.
 */
public final class SingletonHolder {

    /**
     * Guarded by the class lock that getInstance takes.
     */
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private SingletonHolder() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> type) {
        Object instance = sInstances.get(type);
        if (instance == null) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // On failure nothing is stored, so the next call tries again.
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            // Stored once; every later call for this class returns the same object.
            sInstances.put(type, instance);
        }
        return (T) instance;
    }
}
