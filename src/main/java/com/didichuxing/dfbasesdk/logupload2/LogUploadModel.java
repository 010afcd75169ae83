/*
 * Declares the RPC contract for log uploads: one POST call whose query parameters and JSON body
 * come from two maps, with Gson writing the body and reading the BaseResult reply. Every call
 * through the interface passes through BizAccessInterceptor. The method returns nothing, so the
 * outcome arrives only through the supplied callback's onSuccess or onFailure.
 */
package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

public class LogUploadModel {



    @Interception(BizAccessInterceptor.class)
    public interface ILogUploadRequester extends RpcService {
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Post(contentType = "application/json")
        void logUploadRequester(@QueryParameter(value = "") Map<String, Object> queryMap, @BodyParameter(value = "") Map<String, Object> bodyMap, Callback<BaseResult> callback);
    }


}
