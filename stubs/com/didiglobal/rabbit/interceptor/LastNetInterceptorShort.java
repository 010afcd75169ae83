/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.EventWrapper;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Last network interceptor: keeps the request as it goes on the wire and records the connection
 * it uses.
 */
public class LastNetInterceptorShort implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestContext context = RequestContext.context(chain);
        if (context != null) {
            context.request = request;
            context.hostRecord(request.url().host());
        }
        EventWrapper.netInterceptorOver(chain.call(), chain.connection(),
                chain.connection() == null ? null : chain.connection().toString());
        return chain.proceed(request);
    }
}
