/*
 * Posts a ReportFailedParam as a JSON body and passes the server's ReportFailedResult or
 * IOException back through HttpUtils' callback switches. Query parameters come from the param's
 * Gson JSON. The body is the param object itself, which GsonSerializer serializes again in the RPC
 * layer, so the object is written to JSON twice per request. Unlike the multipart models, no extra
 * parts are added.
 */
package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class ReportFailedModel {

    private Context context;
    private static final String API_LIVE_FAILED_PATH = "dd_face_report_living_fail";

    public ReportFailedModel(Context context_) {
        // The application context is kept so this model does not hold on to an Activity.
        this.context = context_.getApplicationContext();
    }

    public void report(ReportFailedParam param,
                       final AbsHttpCallback<ReportFailedResult> realCallback) {

        String host = HttpUtils.getHostNew(ReportFailedModel.API_LIVE_FAILED_PATH);
        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The factory and proxy are rebuilt on every report call.
        IReportFailedRequester requester = factory.newRpcService(IReportFailedRequester.class, host);

        Gson gson = new Gson();
        String requestStr = gson.toJson(param);
        // Only the query map is derived from JSON here, and the body stays the typed param.
        Map<String, Object> urlParams = HttpUtils.getQueryParam(requestStr);

        // The request is asynchronous, and results reach realCallback only through HttpUtils'
        // switch helpers.
        requester.report(urlParams, param, new RpcService.Callback<ReportFailedResult>() {
            @Override
            public void onSuccess(ReportFailedResult result) {
                HttpUtils.successCallbackSwitch(realCallback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    /**
     * Only BizAccessInterceptor applies here, with no SecurityAccessWsgInterceptor as the compare
     * request has.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {

        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void report(@QueryParameter("") Map<String, Object> urlParams,
                    @BodyParameter("") ReportFailedParam param,
                    Callback<ReportFailedResult> callback);
    }
}
