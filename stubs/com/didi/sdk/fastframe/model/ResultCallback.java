/*
 * Stand-in for the fast-frame MVP library's RPC callback: the RPC result under the names the
 * models' callers implement.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    public abstract void success(T result);

    public abstract void failure(IOException exception);

    @Override
    public void onSuccess(T value) {
        success(value);
    }

    @Override
    public void onFailure(IOException exception) {
        failure(exception);
    }
}
