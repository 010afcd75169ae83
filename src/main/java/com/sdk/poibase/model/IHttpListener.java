package com.sdk.poibase.model;

import java.io.IOException;

/** Answer of one POI request, on the main thread. */
public interface IHttpListener<T> {
    void onSuccess(T t);

    void onFail(IOException e);
}
