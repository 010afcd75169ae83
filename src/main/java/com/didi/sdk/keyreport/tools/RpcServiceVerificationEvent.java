/*
 * Sends the answer to the path in HttpOmega.NET_MAPAPI_EVENTAPI as query parameters only. It
 * returns the Gson-parsed VerificationEventResult to the callback on the main thread.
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
import com.didi.sdk.keyreport.unity.VerificationEventResult;

import java.util.HashMap;

/** Sends the driver's answer to a road-event verification. */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceVerificationEvent extends RpcService {

    /**
     * extend travels as its own query parameter beside the map, the same pairing getReportHistory
     * uses in RpcServiceReport.
     */
    @Path(HttpOmega.NET_MAPAPI_EVENTAPI)
    @Deserialization(GsonDeserializer.class)
    void setVerificationEvent(@QueryParameter("") HashMap<String, Object> params, @QueryParameter("extend") String extend,
                              @TargetThread(ThreadType.MAIN) Callback<VerificationEventResult> callback);
}
