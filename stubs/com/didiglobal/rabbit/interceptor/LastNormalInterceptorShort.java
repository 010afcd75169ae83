/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Last application interceptor: records the response code the caller gets.
 */
public class LastNormalInterceptorShort implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        RequestContext context = RequestContext.context(chain);
        if (context != null) {
            context.setResponseCode(response.code());
        }
        return response;
    }
}
