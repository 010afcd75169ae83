/*
 * Sends appeal photos and parameters to the risk gateway as a multipart POST and relays the
 * outcome to the caller's callback. submit serializes the AppealParam to JSON, derives the query
 * map and the body map from it, and adds each photo to the body under its paired key. It then
 * calls ISubmitRequester through a service built for the getSubmitUrl address. Success and
 * IOException failures go through HttpParamUtils on their way to realCallback.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 申诉图片提交请求 Model
 */
public class SubmitModel {

    private Context context;

    /**
     * Declares the multipart call: head is sent as query parameters,
     * MultiSerializerForAccessSecurity writes the body map, and Gson parses the reply into
     * SubmitResult.
     */
    public interface ISubmitRequester extends RpcService {
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Deserialization(GsonDeserializer.class)
        @Serialization(MultiSerializerForAccessSecurity.class)
        void submit(@QueryParameter("") Map<String, Object> head,
                    @BodyParameter("") Map<String, Object> bodyRequestParam,
                    Callback<SubmitResult> callback);
    }

    public SubmitModel(Context context) {
        // Keeping only the application context stops the model from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    private String getSubmitUrl() {
        String url = "https://security.example/";
        // In a debug build, a non-empty debug environment replaces the default base, so the slash
        // check never sees an empty string. A base without a trailing slash gets one before the
        // path is appended.
        if (DFAppConfig.getInstance().getAppConfig() != null && DFAppConfig.getInstance().getAppConfig().isDebug()) {
            if (!TextUtils.isEmpty(DFAppConfig.getInstance().getAppConfig().getDebugEnv())) {
                url = DFAppConfig.getInstance().getAppConfig().getDebugEnv();
            }
        }
        if (url.charAt(url.length() - 1) != '/') {
            url += "/";
        }
        return url + "sec/risk-gateway/common/" + API_SUBMIT_PATH;
    }

    public void submit(final AppealParam param, final List<String> paramKeys
            , final List<MultiSerializerForAccessSecurity.MemJpg> memJpg, final AbsHttpCallback<SubmitResult> realCallback) {
        RpcServiceFactory destroyFactory = new RpcServiceFactory(context);
        ISubmitRequester getSubmitAllInfo = destroyFactory.newRpcService(
                ISubmitRequester.class, getSubmitUrl());
        String json = new Gson().toJson(param);
        Map<String, Object> head = HttpParamUtils.getQueryParam(json);
        Map mapObj = HttpParamUtils.convertObj2Map(json);
        // A null result from the conversion becomes an empty TreeMap so photos can still be added.
        if (mapObj == null) {
            mapObj = new TreeMap<String, Object>();
        }
        // Photos pair with keys by index and are sent only when both lists exist and have equal
        // sizes; otherwise the request goes out without them. A key that matches a param field or
        // an earlier key overwrites that entry.
        if (paramKeys != null && memJpg != null && paramKeys.size() == memJpg.size()) {
            for (int i = 0; i < paramKeys.size(); i++) {
                mapObj.put(paramKeys.get(i), memJpg.get(i));
            }
        }
        getSubmitAllInfo.submit(head, mapObj, new RpcService.Callback<SubmitResult>() {

            @Override
            public void onSuccess(SubmitResult result) {
                HttpParamUtils.successCallbackSwitch(realCallback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.failedCallbackSwitch(realCallback, e);
            }

        });
    }

    private static final String API_SUBMIT_PATH = "dd_face_appeal_material_submit";

}
