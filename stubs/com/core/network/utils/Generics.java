/*
 * Stand-in for the core network library: finds the type argument that a class gives a generic
 * type it extends or implements, e.g. StationResponseBean for new AbsProCallback<StationResponseBean>() {}.
 */
package com.core.network.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public final class Generics {
    private Generics() {
    }

    /** The first type argument that clazz gives define, or null when it is left open. */
    public static Type getGenericType(Class<?> clazz, Class<?> define) {
        if (clazz == null || define == null) {
            return null;
        }
        Type found = resolve(clazz, define, new HashMap<>());
        return found instanceof TypeVariable ? null : found;
    }

    private static Type resolve(Type type, Class<?> define, Map<TypeVariable<?>, Type> bound) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            raw = (Class<?>) pt.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = pt.getActualTypeArguments();
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            for (int i = 0; i < vars.length && i < args.length; i++) {
                Type arg = args[i];
                next.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
            }
            bound = next;
            if (raw == define) {
                return vars.length == 0 ? null : bound.get(vars[0]);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == define) {
                return null;
            }
        } else {
            return null;
        }
        for (Type itf : raw.getGenericInterfaces()) {
            Type found = resolve(itf, define, bound);
            if (found != null) {
                return found;
            }
        }
        Type superType = raw.getGenericSuperclass();
        return superType == null ? null : resolve(superType, define, bound);
    }
}
