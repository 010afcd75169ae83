/*
 * Three calls on one road event, with paths taken from the HttpOmega constants: fetching its
 * details, casting a vote and sending an update. The first two pass only the map as query
 * parameters, while the update also uploads a multipart body. Every callback runs on the main
 * thread with the Gson-parsed reply.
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
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;
import java.util.HashMap;

/** Details of a road event, votes on it (useful / useless) and updates (still there / gone). */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceEventVote extends RpcService {

    /**
     * The map is the only input, so whatever identifies the event has to be in params.
     */
    @Path(HttpOmega.NET_EVENT_QUERY)
    @Deserialization(GsonDeserializer.class)
    void fetchEventVoteDetail(@QueryParameter("") HashMap<String, Object> params,
                              @TargetThread(ThreadType.MAIN) Callback<EventVoteDetail> callback);

    /**
     * The vote is also sent as query parameters only, with no body, so its whole content lives in
     * params.
     */
    @Path(HttpOmega.NET_EVENT_VOTE)
    @Deserialization(GsonDeserializer.class)
    void eventVote(@QueryParameter("") HashMap<String, Object> params,
                   @TargetThread(ThreadType.MAIN) Callback<EventVoteResult> callback);

    /**
     * Sends a multipart form with the parts extend, screenshot, image and audio next to the query
     * map. These are the same parts as reportImplement in RpcServiceReport, apart from
     * speech_content.
     */
    @Path(HttpOmega.NET_EVENT_UPDATE)
    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void eventUpdate(@QueryParameter("") HashMap<String, Object> params, @BodyParameter("extend") String extend,
                     @BodyParameter("screenshot") File screenShot, @BodyParameter("image") File image,
                     @BodyParameter("audio") File audio,
                     @TargetThread(ThreadType.MAIN) Callback<EventUpdateResult> callback);
}
