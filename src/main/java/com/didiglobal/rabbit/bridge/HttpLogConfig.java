/*
 * Picks the logging level for each request; DEFAULT logs every request at BODY level.
 */
package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;

import okhttp3.Request;

public interface HttpLogConfig {

    HttpLogConfig DEFAULT = new HttpLogConfig() {
        @Override
        public HttpLoggingInterceptor.Level getLevel(Request request) {
            return HttpLoggingInterceptor.Level.BODY;
        }
    };

    HttpLoggingInterceptor.Level getLevel(Request request);
}
