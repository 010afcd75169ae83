/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.ContextHandler;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps an interceptor so its span is recorded in the request's interceptor tree.
 */
public class WrapInterceptor implements Interceptor {

    private final Interceptor inner;

    public WrapInterceptor(Interceptor inner) {
        this.inner = inner;
    }

    public Interceptor getInner() {
        return inner;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestContext context = RequestContext.context(chain);
        ContextHandler.icpStart(inner, context);
        try {
            return inner.intercept(chain);
        } finally {
            ContextHandler.icpEnd(inner, context);
        }
    }

    /** Wraps each interceptor of the list that is not wrapped yet. */
    public static List<Interceptor> parse(List<Interceptor> interceptors) {
        List<Interceptor> list = new ArrayList<>(interceptors.size());
        for (Interceptor interceptor : interceptors) {
            list.add(interceptor instanceof WrapInterceptor ? interceptor : new WrapInterceptor(interceptor));
        }
        return list;
    }
}
