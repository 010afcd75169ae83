/*
 * Declares the remote airport lookup as an annotated RPC interface. The class-level and
 * method-level paths together name the endpoint. Every call passes through the listed URL
 * interceptor and goes out over the root-CA transporter.
 */
package com.sdk.poibase.model.station;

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

@Interception(UrlRpcInterceptorV2.class)
@Path("/poiservice")
@Transportation(RootCATransporter.class)
public interface RpcStationService extends RpcService {

    /**
     * Receives the request map, such as one from AirportParam.getParamMap, through a query
     * parameter with an empty name. The reply is parsed with Gson into AirportList. The callback
     * runs on the main thread, so it may touch views directly.
     */
    @Path("/getairport")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getAirports(@QueryParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) final Callback<AirportList> callback);
}
