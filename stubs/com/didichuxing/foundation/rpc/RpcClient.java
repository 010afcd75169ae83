/*
 * Stand-in for the foundation SDK's RPC client: builds calls for requests of one kind.
 */
package com.didichuxing.foundation.rpc;

public interface RpcClient<Req, Res> {

    Rpc<Req, Res> newRpc(Req request);

    Builder<Req, Res> newBuilder();

    interface Builder<Req, Res> {
        Builder<Req, Res> setConnectTimeout(long millis);

        Builder<Req, Res> setReadTimeout(long millis);

        Builder<Req, Res> setWriteTimeout(long millis);

        RpcClient<Req, Res> build();
    }
}
