/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import java.io.IOException;

/** Answer of one POI request, on the main thread. */
public interface IHttpListener<T> {
    void onSuccess(T t);

    void onFail(IOException e);
}
