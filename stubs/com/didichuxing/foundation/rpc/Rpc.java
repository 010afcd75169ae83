/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * One call of an {@link RpcClient}: run it now with {@link #execute()} or in the background with
 * {@link #enqueue}.
 */
public interface Rpc<Request extends RpcRequest, Response extends RpcResponse> {

    Request getRequest();

    Response execute() throws IOException;

    /** Runs the call on a worker thread; the callback is called there. Returns this call. */
    Object enqueue(Callback<Request, Response> callback);

    void cancel();

    interface Callback<Request extends RpcRequest, Response extends RpcResponse> {
        void onSuccess(Response response);

        void onFailure(Request request, IOException e);
    }
}
