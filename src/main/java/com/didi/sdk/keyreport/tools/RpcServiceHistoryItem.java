/*
 * Fetches the user's reported events from the path in HttpOmega.NET_REPORT_FILLING, with the map
 * as query parameters. It returns the Gson-parsed ReportedItemDetail on the main thread.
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
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;

import java.util.HashMap;

/** The user's reported events (report history). */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceHistoryItem extends RpcService {

    /**
     * Answers with the same reply type as getReportHistory in RpcServiceReport.
     */
    @Path(HttpOmega.NET_REPORT_FILLING)
    @Deserialization(GsonDeserializer.class)
    void fetchHistoryItem(@QueryParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<ReportedItemDetail> callback);
}
