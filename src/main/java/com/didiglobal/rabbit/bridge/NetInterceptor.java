package com.didiglobal.rabbit.bridge;

import okhttp3.Interceptor;

/**
 * Marks an app interceptor that belongs in the network chain (after the connection is made)
 * instead of the application chain.
 */
public interface NetInterceptor extends Interceptor {
}
