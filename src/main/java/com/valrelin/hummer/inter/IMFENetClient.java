package com.valrelin.hummer.inter;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

/**
 * Contract for registering an HTTP RPC client under a key and removing it by key.
 */
public interface IMFENetClient {

    void setClient(String key, HttpRpcClient httpRpcClient);

    void removeClient(String key);
}
