/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.interceptor has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.interceptor;

import android.text.TextUtils;

import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.util.IdGenerator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives each request on the wire a trace id (didi-header-rid) and the configured user agent,
 * unless the caller already set them.
 */
public class HeaderInterceptor implements Interceptor {

    static final String HEADER_RID = "didi-header-rid";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.header(HEADER_RID) == null) {
            builder.header(HEADER_RID, IdGenerator.generate(chain.connection() == null ? null
                    : chain.connection().socket().getLocalAddress()));
        }
        if (!TextUtils.isEmpty(RabbitConfig.userAgent) && request.header("User-Agent") == null) {
            builder.header("User-Agent", RabbitConfig.userAgent);
        }
        return chain.proceed(builder.build());
    }
}
