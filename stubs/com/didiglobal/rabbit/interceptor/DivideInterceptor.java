/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks where the application interceptors end and the network part begins. Each follow-up that
 * comes back here (a redirect to another host) is recorded on the request's context.
 */
public class DivideInterceptor implements Interceptor {

    private final OkHttpClient client;
    private final List<Interceptor> netInterceptors;

    public DivideInterceptor(OkHttpClient client, List<Interceptor> netInterceptors) {
        this.client = client;
        this.netInterceptors = netInterceptors;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public List<Interceptor> getNetInterceptors() {
        return netInterceptors;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestContext context = RequestContext.context(chain);
        if (context != null) {
            context.request = request;
        }
        return chain.proceed(request);
    }
}
