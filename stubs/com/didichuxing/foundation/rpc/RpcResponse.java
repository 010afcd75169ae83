/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import java.io.Closeable;

/**
 * A response of an {@link RpcClient}.
 */
public interface RpcResponse extends Closeable {

    String getUrl();
}
