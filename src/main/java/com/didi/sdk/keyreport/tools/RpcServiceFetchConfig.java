/*
 * Fetches ItemConfigs from the path in HttpOmega.NET_REPORT_CONFIG. It sends the given map as
 * query parameters and hands the Gson-parsed reply to the callback on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;

import java.util.HashMap;

/** The report items config (which events can be reported, their titles and sub types). */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceFetchConfig extends RpcService {

    /**
     * params is a raw HashMap, unlike the HashMap<String, Object> of the other services, so the
     * compiler checks neither its key types nor its value types.
     */
    @Path(HttpOmega.NET_REPORT_CONFIG)
    @Deserialization(GsonDeserializer.class)
    void fetchConfig(@QueryParameter("") HashMap params, @TargetThread(ThreadType.MAIN) Callback<ItemConfigs> callback);
}
