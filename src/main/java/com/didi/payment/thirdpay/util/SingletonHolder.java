/*
 * Keeps one lazily built instance per class in a concurrent map, creating it through the
 * no-argument constructor even when that constructor is private.
 */
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton 管理类
 */
public class SingletonHolder {


    private final static ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> clazz) {
        T t = (T) INSTANCE_MAP.get(clazz);
        if (t != null) {
            return t;
        }
        // Double-checked: it locks the Class object and looks again, so concurrent first callers
        // build only one instance.
        synchronized (clazz) {
            t = (T) INSTANCE_MAP.get(clazz);
            if (t != null) {
                return t;
            }
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                t = constructor.newInstance();
                INSTANCE_MAP.put(clazz, t);
            } catch (Exception e) {
                return null;
            }
        }
        return t;
    }

    public static void remove(Class<?> clazz) {
        INSTANCE_MAP.remove(clazz);
    }

    public static void destroy() {
        INSTANCE_MAP.clear();
    }
}
