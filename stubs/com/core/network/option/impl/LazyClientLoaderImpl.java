/*
 * Stand-in for the core network library: builds the client once, from newBuilder(), which
 * subclasses extend with their interceptors, timeouts and cache.
 */
package com.core.network.option.impl;

import com.core.network.option.LazyClientLoader;

import okhttp3.OkHttpClient;

public class LazyClientLoaderImpl implements LazyClientLoader {
    private volatile OkHttpClient client;

    public LazyClientLoaderImpl() {
    }

    public OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    @Override
    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = newBuilder().build();
                }
            }
        }
        return client;
    }
}
