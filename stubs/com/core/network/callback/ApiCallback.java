/*
 * Stand-in for the core network library: the result of a request, delivered on the main thread.
 */
package com.core.network.callback;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(String error, int code);

    void onCancel();
}
