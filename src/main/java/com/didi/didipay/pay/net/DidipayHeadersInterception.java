/*
 * Rebuilds each pay request with extra headers and passes it down the chain. The token header is
 * added only when DidipayAPI returns a non-empty token.
 */
package com.didi.didipay.pay.net;

import android.text.TextUtils;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/** Puts the pay server's headers on each pay request: the user's token, the risk headers and the host's business headers. */
public class DidipayHeadersInterception implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        String token = DidipayAPI.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        // Risk headers are added before business headers. Both are read again on every request, so
        // a change to either applies from the next call.
        builder.addHeaders(DidipayRiskUtil.getRiskParams());
        builder.addHeaders(DidipayCache.getInstance().getBizHeaders());
        return chain.proceed(builder.build());
    }
}
