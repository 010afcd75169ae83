/*
 * Declares a multipart POST endpoint that sends a captured video file with its collect type,
 * session id and an extra string. The parsed NewBaseResult is handed to an AbsRpcCallback, and
 * every call passes through BizAccessInterceptor and SignerRpcInterceptor. Callers obtain an
 * implementation through Holder.createRequest, which binds the interface to the host from
 * HttpUtils.getHost().
 */
package com.didichuxing.diface.biz.bioassay.self_liveness.http;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;

/**
 *  阿尔法 接口
 *
 */
@Interception({ BizAccessInterceptor.class, SignerRpcInterceptor.class })
public interface IUploadVideoRequester extends RpcService {

    // MultipartSerializer writes the file and the strings as form parts, and GsonDeserializer
    // reads the reply. The callback is marked to run on the main thread, so it can update UI
    // directly.
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "multipart/form-data")
    @Path("/dd_face_data_burial_capture_push_action2")
    void upload(@BodyParameter("collectVideoType") String type,
                @BodyParameter("sessionId") String sessionId,
                @BodyParameter("video") File video,
                @BodyParameter("extra") String extra,
                @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback);



    class Holder {

        /**
         * Builds a new factory and service proxy on every call, with no caching between calls.
         */
        public static IUploadVideoRequester createRequest(Context context) {
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
            return rpcServiceFactory.newRpcService(IUploadVideoRequester.class, HttpUtils.getHost());
        }

    }

}
