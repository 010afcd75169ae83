/*
 * Stand-in for the security SDK's challenge interceptor: no challenge server is here, so requests
 * go on unchanged.
 */
package com.didichuxing.security.challenge;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

public class DiChallengeInterceptor implements RpcInterceptor<RpcRequest, RpcResponse> {
    @Override
    public RpcResponse intercept(RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
