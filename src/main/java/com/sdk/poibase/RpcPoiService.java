/*
 * Declares the map address endpoints as bodiless interface methods, one for each server path, and
 * each method's behaviour is stated by its annotations alone. Every method takes its query values
 * as a map under an empty parameter name and ends with a typed callback tagged with the MAIN
 * thread type. The POST methods also send a second map or an object as the body. Each method names
 * its serializer for outgoing data, Gson or form based, and a Gson deserializer that turns the
 * reply into the callback's result type.
 */
package com.sdk.poibase;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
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
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.didi.nav.driving.sdk.net.GsonFormSerializer;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.startpoint.StartPointInfo;

import java.util.Map;

/**
 * The /mapapi path, transporter class and interceptor class are named only here at interface
 * level, so every method below shares them, and changing them changes all endpoints together.
 */
@Path("/mapapi")
@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcPoiService extends RpcService {

    // region rpc
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/sendaddresshistory")
    void sendHistory(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/textsearch")
    void getSugPoiList(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> cb);

    /**
     * Keeps the query map in the query string and serializes the BodyInfo object with
     * GsonFormSerializer under the name p, with a JSON content type; it returns RpcRecSug like the
     * plain search.
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonFormSerializer.class)
    @Path("/textsearch")
    void textsearchWithPost(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("p") BodyInfo body, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> cb);


    /**
     * Explicit GET to /poidelete with query values only; poiDelete2 calls the same path.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/poidelete")
    void poiDelete(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * Identical to poiDelete except that it sets connectTimeout to 5000, so the timeout wanted
     * decides which one to call, not the endpoint.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/poidelete")
    @Timeout(connectTimeout = 5000)
    void poiDelete2(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * GET with query values only; the reply is read as the generic HttpResultBase, so Gson ignores
     * any reply fields that type does not declare.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/queryaction")
    void queryAction(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * Same shape as queryAction, with a query map in and HttpResultBase out, but sent to
     * /querydelete.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/querydelete")
    void queryDelete(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * 非RN版本使用
     * 获取推荐页数据
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/recommend")
    void getRecommendPoiList(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> cb);

    /**
     * 非RN版本使用
     * 获取落地点数据
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getstartpoint")
    void getStartPoint(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<StartPointInfo> cb);


    /**
     * 非RN版本使用
     * 获取目的地落地点数据
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getendpoint")
    void getEndPoint(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<EndPointInfo> cb);

    /**
     * 获取落地点信息post方式 页面传值 startCity:cityId,lng:经度,lat:纬度,type:1,orderType:订单类型 “0”,"productId":产品线,”uid“:用户ID，productionType
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getparkline")
    void getParkLine(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<ParkLineInfo> cb);

    /**
     * 获取指定目的的引导信息
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getguideinfo")
    void getGuideInfo(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<PoiGuideInfo> cb);

    /**
     * Form-serialized POST with a query map and a body map; PickupAdditionInfo is used without an
     * import, so it belongs to this same package.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getpickupadditioninfo")
    void getPickupAdditionInfo(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<PickupAdditionInfo> cb);

    /**
     * Same POST shape as getPickupAdditionInfo, sent to /getsceneinfo, with the reply read as
     * SceneDataInfo.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getsceneinfo")
    void getSceneInfo(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<SceneDataInfo> cb);

    /**
     * 惯性选点落地点
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/startinfo")
    void getStartInfos(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

    /**
     * 非RN版本使用
     * 目的落地点数据
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/endinfo")
    void getDestationInfor(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<DestinationPointInfo> cb);

    /**
     * 惯性选点位置
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/poiinfo")
    void getPoiList(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

    /**
     * 上下车点信息
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/getdropoffinfo")
    void getDropOffPoint(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<DropOffPointInfo> cb);

    /**
     * Uses the Gson serializer with no verb annotation; its path differs from addCommonAddress,
     * and it replies with HttpResultBase rather than AddCollection.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/updatehomeandcompany")
    void updateCommonAddress(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);


    /**
     * The only method here whose result type is AddCollection; the other writes to common
     * addresses reply with HttpResultBase.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/updateCommon")
    void addCommonAddress(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<AddCollection> cb);

    /**
     * Reads its reply into RpcRecSug, the same type as the text search, recommend and geocode
     * calls, so the same model serves all of them.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/gethomeandcompany")
    void getCommonAddress(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> cb);


    /**
     * /deletehomeandcompany and the /deleteCommon path of removeCommonAddress share the
     * query-map-in, HttpResultBase-out shape, so choosing one of the two methods picks a different
     * server endpoint.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/deletehomeandcompany")
    void deleteCommonAddress(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);


    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/deleteCommon")
    void removeCommonAddress(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * Explicit GET; like the other GETs it carries the whole request in the query map, with no
     * body.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/clearhistory")
    void clearHistory(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * Query map in, ReverseGeoResult out; its callback parameter is named callback, as in
     * getStartInfos and getPoiList, and that name has no effect on the request.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/reversegeo")
    void getReversePoiResult(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<ReverseGeoResult> callback);

    /**
     * Geocode replies use the RpcRecSug type, the same one as the search results.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/geocode")
    void getGeocodeResult(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> cb);

    /**
     * rec poi operation信息获取
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/recpoioperation")
    void recOperation(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<RpcRecOperation> cb);

    /**
     * @desc 接送机 + 火车站 批量更新机场信息
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/batchUpdateHcInfo")
    void batchUpdateHcInfo(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);

    /**
     * @desc 数据猜拜访是去还是回
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/guessdestswitch")
    void guessDestSwitch(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<GuessDestSwitchInfo> cb);


    /**
     * 记录收藏点搜索信息
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/recordclickpoi")
    void recordClickPoi(@QueryParameter("") Map<String, Object> paramsMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);


    /**
     * 需要强制约束乘客起点和司机起点的距离的时候调用,拖拽地图完成后,终点会变色,表示可以拖拽地图进行修正终点
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path("/orderstartsetmodified")
    void orderstartsetmodified(@QueryParameter("") Map<String, Object> paramsMap, @BodyParameter("") Map<String, Object> bodyMap, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> cb);


    // endregion
}
