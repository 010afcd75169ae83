/*
 * Stand-in for the face base SDK's OkHttp callback: the answer parsed as T, or the failure.
 */
package com.didichuxing.dfbasesdk.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsOkHttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(int code, String message);

    /** The T of the subclass, which the answer is parsed into. */
    public Type resultType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
