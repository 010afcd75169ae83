/*
 * RPC interceptor, registered as a service provider, that rebuilds each outgoing request and
 * passes it down the chain. Only in debug mode, and only when both a generated trace id and a
 * trace color prefix are non-empty, it replaces the "didi-header-rid" header. Otherwise the
 * request is forwarded unchanged.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.cons.UniversalParam;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import didihttp.internal.trace.IdGenrator;

import java.io.IOException;

@ServiceProvider( { RpcInterceptor.class })
public class CashierInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        String trace = IdGenrator.generate(null);
        String traceColorResult = UniversalParam.traceColorResult;
        if (WsgSecInfo.isDebug() && !TextUtils.isEmpty(trace)
                && !TextUtils.isEmpty(traceColorResult)) {
            // Existing values are removed so that only one rid header is sent.
            builder.removeHeaders("didi-header-rid");
            // The prefix overwrites the start of the trace and the length is kept: prefix "ab"
            // with trace "123456" gives "ab3456". A trace no longer than the prefix is replaced by
            // the prefix alone.
            if (trace.length() > traceColorResult.length()) {
                builder.addHeader("didi-header-rid", traceColorResult
                        + trace.substring(traceColorResult.length()));
            } else {
                builder.addHeader("didi-header-rid", traceColorResult);
            }
        }
        return chain.proceed(builder.build());
    }
}
