/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import android.os.SystemClock;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First of every Rabbit chain: notes when the call left the dispatcher queue and which
 * scheme+host it asked for.
 */
public class FirstInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestContext context = RequestContext.context(chain);
        if (context != null) {
            context.setFirstInterceptorTime(SystemClock.uptimeMillis());
            context.schemeHostRecord(request.url().scheme() + "://" + request.url().host());
        }
        return chain.proceed(request);
    }
}
