/*
 * Turns the RPC callback's two methods into success and failure, passing the result or IOException
 * straight through on the same thread.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    @Override
    public void onSuccess(T t) {
        success(t);
    }

    @Override
    public void onFailure(IOException e) {
        failure(e);
    }

    public abstract void success(T result);

    public abstract void failure(IOException e);

}
