/*
 * Queries the protocol authorization state. fetchGuideInfo creates an IProtocolAuthHttpRequester
 * proxy for the auth-query path. It then registers an "sc" extra parameter holding a freshly
 * generated AES key encrypted by Encrypter. It derives query parameters from the param's Gson JSON
 * and posts the typed ProtocolAuthParam as the JSON body. Results and IOExceptions reach the
 * caller's AbsHttpCallback through the HttpUtils switch helpers.
 */
package com.didichuxing.diface.biz.preguide.protocol_auth;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.DifaceApi;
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

public class ProtocolAuthModel {

    private static final String API_PROTOCOL_AUTH_PATH = "dd_face_auth_query";
    private Context context;

    public ProtocolAuthModel(Context context) {
        // Keeps only the application context, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    public void fetchGuideInfo(ProtocolAuthParam param,
                               final AbsHttpCallback<ProtocolAuthResult> realCallback) {
        IProtocolAuthHttpRequester requester = new RpcServiceFactory(context).newRpcService(IProtocolAuthHttpRequester.class, HttpUtils.getHostNew
                (API_PROTOCOL_AUTH_PATH));
        // A new AES key is generated on every call and registered through DifaceApi before the
        // request is issued.
        DifaceApi.addExtraParam("sc", Encrypter.encryptAesKey(Encrypter.generateAesKey()));
        // The same object is serialized once to derive the query map and again by GsonSerializer
        // as the body.
        Map<String, Object> queryParam = HttpUtils.getQueryParam(new Gson().toJson(param));
        // An RpcService.Callback adapter bridges the RPC callback type to the caller's
        // AbsHttpCallback.
        requester.getProtocolAuthInfo(queryParam, param, new RpcService.Callback<ProtocolAuthResult>() {
            @Override
            public void onSuccess(ProtocolAuthResult t) {
                HttpUtils.successCallbackSwitch(realCallback, t);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    /**
     * Calls on this interface pass through BizAccessInterceptor; the body type is
     * ProtocolAuthParam rather than a map.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IProtocolAuthHttpRequester extends RpcService {

        @Post(contentType = "application/json")// 标记此方法为HTTP POST请求
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void getProtocolAuthInfo(@QueryParameter("") Map<String, Object> extParams, @BodyParameter("") ProtocolAuthParam param,
                                 RpcService.Callback<ProtocolAuthResult> callback);
    }
}
