/*
 * Two read calls for an event's comments: the list and the quick-comment configuration. Both send
 * every entry of the given map as query parameters, carry no body and declare no @Post. Each
 * delivers the Gson-parsed reply on the main thread.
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
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult;

import java.util.HashMap;

/** The comments of a road event and the quick-comment configuration. */
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceComment extends RpcService {

    /**
     * The caller builds the whole query in params and the interface adds nothing, so any event key
     * must already be in the map.
     */
    @Path("/eventcomment/list")
    @Deserialization(GsonDeserializer.class)
    void fetchExpCommentList(@QueryParameter("") HashMap<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<ExpCommentResult> callback);

    /**
     * Same shape as fetchExpCommentList; only the path and the ExpCommentConfig reply differ.
     */
    @Path("/eventcomment/config")
    @Deserialization(GsonDeserializer.class)
    void fetchCommentConfig(@QueryParameter("") HashMap<String, Object> params,
                            @TargetThread(ThreadType.MAIN) Callback<ExpCommentConfig> callback);
}
