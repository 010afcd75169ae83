package com.didi.mait.sdk.common;

/** A result with its code: 0 for success, negative for the error. */
public interface CodeCallback<T> {
    /**
     * Callers read the code before using the result.
     */
    void onResult(int code, T result);
}
