package com.didichuxing.foundation.rpc;

import java.io.Closeable;

/**
 * A response of an {@link RpcClient}.
 */
public interface RpcResponse extends Closeable {

    String getUrl();
}
