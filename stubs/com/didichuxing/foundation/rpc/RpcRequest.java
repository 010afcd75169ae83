/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

/**
 * A request of an {@link RpcClient}.
 */
public interface RpcRequest {

    String getUrl();

    Object getTag();
}
