/*
 * Sends the guide request for a session and hands its answer to the caller's callback. The body
 * mixes the host's param with the facade's session id, so the facade's session must have started
 * first. Each call builds a new RPC service against the host for the guide path, and the same
 * values go both as the query, built from the body's JSON, and as the JSON body.
 */
package com.didichuxing.diface.biz.guide;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the face server how the session's user is to be checked.
 */
public class GuideHelper {

    private static final String API_GUIDE_PATH = "dd_face_guide";
    private final Context context;

    public GuideHelper(Context context) {
        // Only the application context is kept, so a page passed in is not held by the helper.
        this.context = context.getApplicationContext();
    }

    public void requestGuide(DiFaceParam param, final AbsHttpCallback<GuideResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", param.getToken());
        body.put("bizCode", param.getBizCode());
        // This is null until DiFaceFacade.startFaceRecognition has run.
        body.put("sessionId", DiFaceFacade.getInstance().getSessionId());
        body.put("userInfo", param.getUserInfo());
        body.put("data", param.getData());
        IGuideRequester requester = new RpcServiceFactory(context).newRpcService(IGuideRequester.class,
                HttpUtils.getHostNew(API_GUIDE_PATH));
        // Both outcomes go through HttpUtils's switch helpers rather than straight to the caller's
        // callback.
        requester.requestGuide(HttpUtils.getQueryParam(GsonUtils.toJson(body)), body, new RpcService.Callback<GuideResult>() {
            @Override
            public void onSuccess(GuideResult result) {
                HttpUtils.successCallbackSwitch(callback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(callback, e);
            }
        });
    }

    /**
     * Every call made through this interface passes BizAccessInterceptor.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IGuideRequester extends RpcService {
        /**
         * The empty parameter names put the map's entries in whole rather than under one key, and
         * Gson writes the body and reads the GuideResult.
         */
        @Post(contentType = "application/json")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void requestGuide(@QueryParameter("") Map<String, Object> q, @BodyParameter("") Map<String, Object> body,
                          RpcService.Callback<GuideResult> callback);
    }
}
