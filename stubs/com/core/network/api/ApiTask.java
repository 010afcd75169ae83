/*
 * Stand-in for the core network library: a request as the response parser and loading pages see it.
 */
package com.core.network.api;

import com.core.network.callback.ApiCallback;

public interface ApiTask {
    ApiCallback getCallback();

    String getApi();

    ApiType getApiType();
}
