package com.didichuxing.foundation.rpc;

/**
 * A request of an {@link RpcClient}.
 */
public interface RpcRequest {

    String getUrl();

    Object getTag();
}
