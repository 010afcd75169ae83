/*
 * Stand-in for the face base SDK's RPC callback of the newer services: an RpcService callback of
 * the envelope R around the result T (the services' methods name it; its subclasses, in the
 * absent capture and liveness pages, are not in this build).
 */
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.rpc.RpcService;

public abstract class AbsRpcCallback<R, T> implements RpcService.Callback<R> {
}
