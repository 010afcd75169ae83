/*
 * Generic single-method callback that receives one result of type T.
 */
package com.didi.mait.sdk.common;

public interface Callback<T> {
    void onResult(T result);
}
