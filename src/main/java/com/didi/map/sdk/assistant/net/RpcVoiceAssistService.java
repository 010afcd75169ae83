/*
 * Declares three POST calls under /voiceassist. Each call sends the CommonParam as query
 * parameters and a map as the body, both through Gson. It hands the Gson-decoded reply to its
 * callback on the main thread. The interceptor named on the interface applies to all three calls,
 * which differ only in sub-path and reply type.
 */
package com.didi.map.sdk.assistant.net;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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

import java.util.Map;

/** The voice assistant's server: the caller in the query, the request as a JSON body. */
@Path("/voiceassist")
@Interception(UrlRpcInterceptorV2.class)
public interface RpcVoiceAssistService extends RpcService {

    /**
     * The interface path and the method path join, so this call posts to /voiceassist/action, and
     * its callback receives an ActionResult.
     */
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/action")
    void getAction(@QueryParameter("") CommonParam param, @BodyParameter("") Map<String, Object> body,
                   @TargetThread(ThreadType.MAIN) Callback<ActionResult> callback);

    /**
     * This call posts to /voiceassist/tipsbubble and decodes the reply as BubbleContent.
     */
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/tipsbubble")
    void getTipsBubble(@QueryParameter("") CommonParam param, @BodyParameter("") Map<String, Object> body,
                       @TargetThread(ThreadType.MAIN) Callback<BubbleContent> callback);

    /**
     * This call posts to /voiceassist/readytolistening and decodes a ListeningContent. The method
     * name differs from its path, so search by the path when tracing requests.
     */
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/readytolistening")
    void getTipsReadyToListening(@QueryParameter("") CommonParam param, @BodyParameter("") Map<String, Object> body,
                                 @TargetThread(ThreadType.MAIN) Callback<ListeningContent> callback);
}
