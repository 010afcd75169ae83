/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

/**
 * Sends requests of one protocol.
 */
public interface RpcClient<Request extends RpcRequest, Response extends RpcResponse> {

    Rpc<Request, Response> newRpc(Request request);

    Builder<Request, Response> newBuilder();

    interface Builder<Request extends RpcRequest, Response extends RpcResponse> {
        Builder<Request, Response> setConnectTimeout(long timeoutMillis);

        Builder<Request, Response> setReadTimeout(long timeoutMillis);

        Builder<Request, Response> setWriteTimeout(long timeoutMillis);

        Builder<Request, Response> addInterceptor(RpcInterceptor<Request, Response> interceptor);

        RpcClient<Request, Response> build();
    }
}
