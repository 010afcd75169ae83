/*
 * Requests an SDK license from the server. requestAuth builds an IAuthRequester proxy for the host
 * derived from the auth path. It serializes the parameter map with GsonUtils to derive query
 * parameters and posts the map itself as the JSON body. The caller's AbsHttpCallback is not given
 * to the RPC layer directly. An RpcService.Callback adapter forwards success and failure to it
 * through HttpUtils.successCallbackSwitch and failedCallbackSwitch.
 */
package com.didichuxing.diface.biz.preguide.m;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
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
import java.util.Map;

public class FppAuthModel {
    private static final String API_SDK_AUTH_PATH = "dd_face_faceplus_sdk_auth";
    private Context context;

    public FppAuthModel(Context context) {
        // Only the application context is kept, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    public void requestAuth(Map<String, Object> param,
                            AbsHttpCallback<FppAuthResult> realCallback) {
        IAuthRequester authRequester = new RpcServiceFactory(context).newRpcService(IAuthRequester.class, HttpUtils.getHostNew
                (API_SDK_AUTH_PATH));
        Map<String, Object> queryParam = HttpUtils.getQueryParam(GsonUtils.toJson(param));
        // Adapts the RPC callback type to the caller's AbsHttpCallback; both outcomes pass through
        // HttpUtils rather than calling realCallback directly.
        authRequester.requestLicense(queryParam, param, new RpcService.Callback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult fppAuthResult) {
                HttpUtils.successCallbackSwitch(realCallback, fppAuthResult);
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException from the RPC layer is handed on unchanged.
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    /**
     * Every call on this interface is routed through BizAccessInterceptor.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IAuthRequester extends RpcService {
        @Post(contentType = "application/json")// 标记此方法为HTTP POST请求
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void requestLicense(@QueryParameter("") Map<String, Object> q, @BodyParameter("") Map<String, Object> body,
                            RpcService.Callback<FppAuthResult> callback);
    }
}
