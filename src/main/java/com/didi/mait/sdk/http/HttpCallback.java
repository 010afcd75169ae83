/*
 * Receives either the typed result or the exception of an HTTP call.
 */
package com.didi.mait.sdk.http;

public interface HttpCallback<T> {
    void onSucceed(T result);

    void onFailed(Exception e);
}
