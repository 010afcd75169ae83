/*
 * Stand-in for the audio recorder SDK's sensitive-words upload RPC: the words (a JSON array
 * string) and the order they were heard in go as a form POST to the context's upload URL.
 */
package com.didi.sdk.audiorecorder.speechdetect.net;

import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;

public interface WordsUploadRpcService extends RpcService {
    @Post
    @Deserialization(GsonDeserializer.class)
    void upload(@QueryParameter("token") String token,
                @QueryParameter("oids") String orderIds,
                @BodyParameter("business_id") String businessId,
                @BodyParameter("caller") String caller,
                @QueryParameter("lang") String language,
                @BodyParameter("words") String words,
                @BodyParameter("extra_info") String extraInfo,
                Callback<UploadResponse> cb);
}
