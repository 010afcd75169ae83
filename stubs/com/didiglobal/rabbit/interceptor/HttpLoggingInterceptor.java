/*
 * Stand-in for the Rabbit network monitor's HTTP logging interceptor: passes each request on
 * unchanged; nothing is logged or reported.
 */
package com.didiglobal.rabbit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
