/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the deserializers that read into a type: the one given, else the type argument of an
 * anonymous subclass ({@code new GsonDeserializer<Foo>() {}}), else Object.
 */
public abstract class AbstractDeserializer<T> implements Deserializer<T> {

    private Type mType;

    protected AbstractDeserializer() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        if (!(mType instanceof Class) && !(mType instanceof ParameterizedType)) {
            mType = Object.class;
        }
    }

    protected AbstractDeserializer(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    /** Used by the RPC layer to read into the declared callback type. */
    public void setType(Type type) {
        mType = type;
    }
}
