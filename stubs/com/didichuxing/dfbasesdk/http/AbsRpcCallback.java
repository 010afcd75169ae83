/*
 * Stand-in for the face base SDK's RPC callback of the newer services: an RpcService callback of
 * the envelope R around the result T; a success (gateway answered, service code 100000) hands the
 * result on, anything else the code and message.
 */
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class AbsRpcCallback<R, T> implements RpcService.Callback<R> {

    private static final int SUCCESS = 100000;

    protected abstract void success(T data, int code, String msg);

    protected abstract void failure(int code, String msg);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(R answer) {
        if (!(answer instanceof NewBaseResult)) {
            failure(-1, "empty answer");
            return;
        }
        NewBaseResult<T> result = (NewBaseResult<T>) answer;
        if (result.apiCode != 0 || result.data == null) {
            failure(result.apiCode, result.apiMsg);
        } else if (result.data.code != SUCCESS) {
            failure(result.data.code, result.data.message);
        } else {
            success(result.data.result, result.data.code, result.data.message);
        }
    }

    @Override
    public void onFailure(IOException e) {
        failure(-1, e == null ? "" : e.getMessage());
    }
}
