/*
 * Stand-in for the core network library: makes the HTTP client when the first request needs it.
 */
package com.core.network.option;

import okhttp3.OkHttpClient;

public interface LazyClientLoader {
    OkHttpClient getClient();
}
