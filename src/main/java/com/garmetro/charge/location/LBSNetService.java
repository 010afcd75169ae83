/*
 * Declares the RPC call that CFLocationManager.getCityInfo uses to resolve coordinates to cities.
 * It is a GET request to the city-by-coordinate path, with the entries of params sent as query
 * parameters. Gson handles serialization, and the RpcLBSResultWrapper result is delivered to the
 * callback on the main thread.
 */
package com.garmetro.charge.location;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface LBSNetService extends RpcService {

    @Get
    @Path("/am/base/location/city/coord")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getLBSInfo(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<RpcLBSResultWrapper> callback);

}
