/*
 * Declares the flow's two gateway calls as an annotated RPC interface that the RPC factory turns
 * into a client: one fetches guide configuration and the other sends the captured image for
 * verification. Both calls carry the session id and token in the body and pass through the same
 * two interceptors. Each is retried twice and delivers its result to a callback on the main
 * thread, so callers can update UI directly.
 */
package com.didichuxing.diface.gauze.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.gauze.http.data.GauzeCompareResult;
import com.didichuxing.diface.gauze.http.data.GauzeGuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * The interceptors are listed at interface level, so every method below passes through both of
 * them.
 */
@Interception(value = {BizAccessInterceptor.class,
                       SignerRpcInterceptor.class
})
public interface IGauzeRequester extends RpcService {

    // The body parameters are serialised with Gson into a JSON request, and the response is parsed
    // into NewBaseResult wrapping GauzeGuideResult.
    @Post(contentType = "application/json")
    @Path("/dd_mask_guide")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(2)
    void getGuideConfig(@BodyParameter("sessionId") String sessionId,
            @BodyParameter("token") String token,
            @BodyParameter("sdkVersion") String sdkVersion,
            @BodyParameter("data") String data,
            @BodyParameter("extra") String extra,
            @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeGuideResult>, GauzeGuideResult> callback);

    // The multipart body is built by MultiSerializerForAccessSecurity with the boundary fixed here
    // in the content type, and the image is passed as a MemJpg.
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Path("/dd_mask_verify")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(2)
    void verify(@BodyParameter("sessionId") String sessionId,
            @BodyParameter("token") String token,
            @BodyParameter("bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
            @BodyParameter("extra") String extra,
            @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeCompareResult>, GauzeCompareResult> callback);
}
