/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Sees each request of a client before it is sent and may change it or its response.
 */
public interface RpcInterceptor<Request extends RpcRequest, Response extends RpcResponse> {

    Response intercept(RpcChain<Request, Response> chain) throws IOException;

    interface RpcChain<Request extends RpcRequest, Response extends RpcResponse> {
        Request getRequest();

        Response proceed(Request request) throws IOException;
    }
}
