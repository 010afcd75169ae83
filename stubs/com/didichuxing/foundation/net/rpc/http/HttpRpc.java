/*
 * Stand-in for the foundation SDK's HTTP call.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;

public interface HttpRpc extends Rpc<HttpRpcRequest, HttpRpcResponse> {

    interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }
}
