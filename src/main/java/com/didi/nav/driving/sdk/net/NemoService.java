/*
 * Declares the two campaign endpoints that NemoApi calls through its proxy. Both are POSTs with a
 * JSON content type that write the body with GsonFormSerializer and parse the reply with
 * GsonDeserializer into a main-thread callback. Unlike DolphinService, there is no interface-level
 * path; each method gives a full /v1/activity path.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.driving.sdk.homeact.model.HomeActRequest;
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse;
import com.didi.nav.driving.sdk.operation.report.OperationEventRequest;
import com.didi.nav.driving.sdk.operation.report.OperationEventResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

/**
 * These apply to both methods, and each method also names HeaderInterception, so both calls carry
 * the Token header.
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface NemoService extends RpcService {
    /**
     * 活动信息
     */
    @Post(contentType = "application/json")
    @Interception(HeaderInterception.class)
    @Path("/v1/activity/show")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getActs(@QueryParameter("") Map<String, Object> map,
                   @BodyParameter(value = "p") HomeActRequest request,
                   @TargetThread(ThreadType.MAIN) Callback<HomeActResponse> callback);

    /**
     * Unlike getActs, this returns void and takes no query map, so the report sends only its body
     * parameter.
     */
    @Post(contentType = "application/json")
    @Interception(HeaderInterception.class)
    @Path("/v1/activity/messagepush")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void reportOperationEvent(@BodyParameter(value = "p") OperationEventRequest request,
                   @TargetThread(ThreadType.MAIN) Callback<OperationEventResponse> callback);
}
