/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeotop has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeotop;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.gson.GsonDeserializer;
import java.util.HashMap;

/** Reverse geocoding of a point. */
@Path("/mapapi")
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceReverse extends RpcService {
    @Deserialization(GsonDeserializer.class)
    @Path("/reversegeo")
    void fetchReverseLocation(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<ReverseResult> callback);
}
