/*
 * Declares three JSON POST calls of the drivers' circle: posting a comment, adding a like and
 * removing a like. Each call turns its request object into the body with Gson and reads the reply
 * with Gson. The callback gets its result on the main thread, so it may touch views directly.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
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
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;

/** Posting comments on a road event and liking them (the drivers' circle). */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceCarCircle extends RpcService {

    @Post(contentType = "application/json")
    @Path("/eventcircle/comment/post")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void postExpComment(@BodyParameter("") ExpPostCommentRequest request,
                        @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    /**
     * Adding and removing share the ExpGreatRequest body. Both reply with the same
     * ExpPostCommentEntry type as a posted comment, so one callback type can handle all three
     * answers.
     */
    @Post(contentType = "application/json")
    @Path("/eventcircle/great/add")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void addExpGreat(@BodyParameter("") ExpGreatRequest request,
                     @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    /**
     * Mirrors addExpGreat field for field; only the endpoint path tells the two apart.
     */
    @Post(contentType = "application/json")
    @Path("/eventcircle/great/del")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void delExpGreat(@BodyParameter("") ExpGreatRequest request,
                     @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);
}
