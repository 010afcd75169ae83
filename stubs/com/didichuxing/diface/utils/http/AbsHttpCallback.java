/*
 * Stand-in for the face SDK's request callback.
 */
package com.didichuxing.diface.utils.http;

public abstract class AbsHttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(int code, String msg);
}
