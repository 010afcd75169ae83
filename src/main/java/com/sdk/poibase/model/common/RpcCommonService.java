/*
 * Declares three POST calls for saved common addresses: fetching, updating and deleting. Each
 * sends its body map form-encoded and delivers the result on the main thread. Fetch and delete
 * parse the reply with Gson into RpcCommon and RpcCommonDelete, while update hands back the raw
 * reply as a String through StringDeserializer, so the caller must interpret it.
 */
package com.sdk.poibase.model.common;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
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
 * The /fav prefix, RootCATransporter and UrlRpcInterceptorV2 set here apply to every method, and
 * each method adds its own sub-path. Only the fetch call also takes a query map, which, like the
 * body maps, is bound whole under an empty name.
 */
@Path("/fav")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcCommonService extends RpcService {

    /**
     * 获取常用地址
     */
    @Post
    @Path("/gets")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCommonAddress(@QueryParameter("") Map<String, Object> queryParam,
                          @BodyParameter("") Map<String, Object> bodyParam,
                          @TargetThread(ThreadType.MAIN) Callback<RpcCommon> listener);


    /**
     * 设置常用地址
     */
    @Post
    @Path("/update")
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    void setCommonAddress(@BodyParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<String> listener);


    /**
     * 删除地址
     */
    @Post
    @Path("/delete")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deleteAddress(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<RpcCommonDelete> callback);
}
