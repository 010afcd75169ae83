/*
 * Declares three POI backend endpoints for the RPC framework: a POST route search and two GETs,
 * one for the POI top list and one for POI content. Each call goes through UrlRpcInterceptorV2 and
 * RootCATransporter, and its response is Gson-deserialized into the callback's type and delivered
 * on the main thread. The interface is package-private; PoiServiceApi obtains the implementation
 * through BaseApi and is the only caller shown.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.driving.sdk.net.model.AlongSearchResult;
import com.didi.nav.driving.sdk.poi.content.model.PoiContentResponse;
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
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
@Transportation(RootCATransporter.class)
interface PoiService extends RpcService {

    /**
     * The parameter map is String to String here, while the GET endpoints accept Object values.
     * This method returns nothing, whereas the other two hand back the framework's result object.
     */
    @Post(contentType = "application/json")
    @Path("/mapapi/routesearch")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void routeSearchInfo(@QueryParameter("") Map<String,String> paramMap,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<AlongSearchResult> callback);

    /**
     * The returned object is passed back unchanged by PoiServiceApi.getPoiTopList.
     */
    @Get
    @Path("/poiservice/rec_sys_api/toplist_feed")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getPoiTopList(@QueryParameter("") Map<String, Object> paramMap,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<PoiTopListResponse> callback);

    @Get
    @Path("/poiservice/rec_sys_api/poi_content")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getPoiContent(@QueryParameter("") Map<String, Object> paramMap,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<PoiContentResponse> callback);
}
