package com.didi.sdk.keyreport.tools;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Interception;

/** RPC service of the report SDK; its calls come with the pages that make them. */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceBubbleReport extends RpcService {
}
