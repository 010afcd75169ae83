/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Base of the annotated service interfaces that {@link RpcServiceFactory#newRpcService} implements.
 */
public interface RpcService {

    /** Result of an asynchronous service call. */
    interface Callback<T> {
        void onSuccess(T value);

        void onFailure(IOException exception);
    }
}
