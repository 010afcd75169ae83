package com.didiglobal.rabbit.bridge;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Supplies the interceptors Rabbit puts into every client it builds: SDK ones before the app's
 * in the application chain, and the network lists in the order Rabbit.adjustClient joins them.
 */
public interface LoaderInterceptor {

    /**
     * Default that adds nothing; its DNS interceptor is null, so callers have to accept null.
     */
    LoaderInterceptor NONE = new LoaderInterceptor() {
        @Override
        public List<Interceptor> sdkInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public List<Interceptor> appInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public List<Interceptor> sdkNetInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public List<Interceptor> appNetInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public Interceptor sdkDnsInterceptor() {
            return null;
        }
    };

    List<Interceptor> sdkInterceptors();

    List<Interceptor> appInterceptors();

    List<Interceptor> sdkNetInterceptors();

    List<Interceptor> appNetInterceptors();

    /**
     * May be null, as NONE returns.
     */
    Interceptor sdkDnsInterceptor();
}
