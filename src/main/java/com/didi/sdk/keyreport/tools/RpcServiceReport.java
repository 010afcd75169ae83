/*
 * None of the three calls has a @Path, so each goes to the URL the service instance was created
 * for; ReportedListActivity gets one through NetworkParameter.getRpcService with its history URL.
 * The report uploads a multipart form. Both history calls send only query parameters, with extend
 * as one extra parameter. All replies are Gson-parsed and handed back on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;

import java.io.File;
import java.util.HashMap;

/** Road-event report (with screenshot, photo and voice) and report-history count, on their service's base URL. */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceReport extends RpcService {

    /**
     * Besides the query map, sends extend and speech_content as text parts and screenshot, image
     * and audio as file parts. eventUpdate in RpcServiceEventVote sends the same parts minus
     * speech_content.
     */
    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void reportImplement(@QueryParameter("") HashMap<String, Object> params, @BodyParameter("extend") String extend,
                         @BodyParameter("screenshot") File screenShot, @BodyParameter("image") File image,
                         @BodyParameter("audio") File audio, @BodyParameter("speech_content") String speechContent,
                         @TargetThread(ThreadType.MAIN) Callback<ReportResult> callback);

    /**
     * Takes the same inputs as getReportHistory, a query map plus an extend query parameter, but
     * answers with a HistoryCountResult.
     */
    @Deserialization(GsonDeserializer.class)
    void getReportHistoryCountByOrder(@QueryParameter("") HashMap<String, Object> params,
                                      @QueryParameter("extend") String extend,
                                      @TargetThread(ThreadType.MAIN) Callback<HistoryCountResult> callback);

    /** The reports themselves (op getreportinfo); data is the list as JSON. */
    @Deserialization(GsonDeserializer.class)
    void getReportHistory(@QueryParameter("") HashMap<String, Object> params, @QueryParameter("extend") String extend,
                          @TargetThread(ThreadType.MAIN) Callback<ReportedItemDetail> callback);
}
