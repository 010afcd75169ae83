/*
 * Stand-in for the foundation RPC library's service type: only the callback that the login and
 * face code hand their network calls.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService {

    /** Result of one call. */
    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(IOException e);
    }
}
