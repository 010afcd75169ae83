/*
 * Checks with the server whether an algorithm model update is available. checkModel builds an RPC
 * proxy for IGuideHttpRequester bound to the host that HttpUtils.getHostNew gives for the
 * model-check path. It turns the parameter map into JSON, derives query parameters from that JSON,
 * and posts the same map as the JSON body. The caller's callback goes straight to the RPC layer,
 * so the response arrives as a NewBaseResult wrapping a ModelUpdateResult.
 */
package com.didichuxing.diface.biz.preguide.m;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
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

import java.util.HashMap;
import java.util.Map;

public class AlgorithmModel {
    private static final String API_CHECK_MODEL_PATH = "dd_face_check_algorithm_model_update";
    private Context context;

    public AlgorithmModel(Context context) {
        // Keeps only the application context, so a passed Activity is not held by this model.
        this.context = context.getApplicationContext();
    }

    public void checkModel(HashMap<String, Object> param,
                           final AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult> callback) {
        // A fresh service proxy is built on each call; nothing is cached between checks.
        IGuideHttpRequester requester = new RpcServiceFactory(this.context).newRpcService(IGuideHttpRequester.class, HttpUtils.getHostNew(API_CHECK_MODEL_PATH));
        // The same map feeds both the query string and the body.
        Map<String, Object> queryParam = HttpUtils.getQueryParam(new Gson().toJson(param));
        requester.getGuideInfo(queryParam, param, callback);

    }


    /**
     * Every call on this interface goes through BizAccessInterceptor before it is sent.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IGuideHttpRequester extends RpcService {
        @Post(contentType = "application/json")// 标记此方法为HTTP POST请求
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void getGuideInfo(@QueryParameter("") Map<String, Object> q, @BodyParameter("") Map<String, Object> body,
                          AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult> callback);
    }


}
