/*
 * Declares a remote call for the city list, sent under the /geo path through RootCATransporter
 * with UrlRpcInterceptorV2 applied; the reply is read with Gson into RpcCities and handed to the
 * callback on the main thread.
 */
package com.sdk.poibase.model.city;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

@Path("/geo")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcCityService extends RpcService {


    /**
     * The caller's map is bound whole under an empty query parameter name instead of as one named
     * field, and Gson is set as the serializer as well as the deserializer.
     */
    @Path("/cities")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void getCityList(@QueryParameter("") Map<String, Object> param,
                     @TargetThread(ThreadType.MAIN) Callback<RpcCities> callback);


}
