/*
 * Declares the Dolphin endpoints as an RPC interface that the framework turns into the proxy
 * DolphinApi calls. The interface-level annotations apply UrlRpcInterceptorV2 and
 * RootCATransporter to every call and give /navi/v2 as the interface path, while each method adds
 * its own path constant from HttpInterfaceList. Every method is a POST whose request object is
 * bound as body parameter p and written by GsonFormSerializer. The reply is parsed by
 * GsonDeserializer into a callback marked for the main thread. Methods return void, so results
 * come only through the callback.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchVehicleInfosResponse;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoRequest;
import com.didi.nav.driving.sdk.carmgr.model.UpdateVehicleInfoResponse;
import com.didi.nav.driving.sdk.net.model.MpRouteRes;
import com.didi.nav.driving.sdk.net.pb.MapNaviReq;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechInfoRequest;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse;
import com.didi.nav.driving.sdk.tripfinish.TripFinishRequest;
import com.didi.nav.driving.sdk.tripfinish.TripFinishResponse;
import com.didi.nav.driving.sdk.weather.data.WeatherInfoRequest;
import com.didi.nav.driving.sdk.weather.data.WeatherResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

/**
 * Dolphin服务的接口请求
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
@Path(value = "/navi/v2")
public interface DolphinService extends RpcService {


   /**
    * 车辆信息
    */
   @Post
   @Path(HttpInterfaceList.UPDATE_VEHICLEINFO)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void updateVehicleInfo(@BodyParameter(value = "p") UpdateVehicleInfoRequest request,
                          @TargetThread(ThreadType.MAIN) Callback<UpdateVehicleInfoResponse> callback);

   /**
    * This is the read counterpart of updateVehicleInfo, with the same serializer, deserializer and
    * thread rules, answering with FetchVehicleInfosResponse. GsonFormSerializer drops field names
    * and joins only top-level values, so the body depends on the shape and field order of the
    * object the framework hands it. Renaming a field changes nothing sent, but adding, removing or
    * reordering one does. futureEtaInfo is the only method here that also sets contentType to
    * application/json; the others keep the Post default.
    */
   @Post
   @Path(HttpInterfaceList.FETCH_VEHICLEINFOS)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void fetchVehicleInfos(@BodyParameter(value = "p") FetchVehicleInfosRequest request,
                          @TargetThread(ThreadType.MAIN) Callback<FetchVehicleInfosResponse> callback);

   /**
    * 行程总结
    */
   @Post
   @Path(HttpInterfaceList.TRIP_FINISHINFO)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void getTripFinishInfo(@BodyParameter(value = "p") TripFinishRequest request,
                          @TargetThread(ThreadType.MAIN) Callback<TripFinishResponse> callback);

   /***获取限行尾号信息
    */
   @Post
   @Path(HttpInterfaceList.RESTRICT_NUM)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void getRestrictNum(@BodyParameter(value = "p") FetchRestricNumRequest request,
                       @TargetThread(ThreadType.MAIN) Callback<FetchRestricNumResponse> callback);

   /**
    * 天气信息
    */
   @Post
   @Path(HttpInterfaceList.WEATHER_INFO)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void getWeatherInfo(@BodyParameter(value = "p") WeatherInfoRequest request,
                       @TargetThread(ThreadType.MAIN) Callback<WeatherResponse> callback);

   /**
    * 语音包信息
    */
   @Post
   @Path(HttpInterfaceList.VOICE_PACKAGE)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void getSpeechPackageInfo(@BodyParameter(value = "p") SpeechInfoRequest request,
                             @TargetThread(ThreadType.MAIN) Callback<SpeechResponse> callback);

   /**
    * 获取ETA使用数据
    */
   @Post(contentType = "application/json")
   @Path(HttpInterfaceList.ETA_INFO)
   @Serialization(GsonFormSerializer.class)
   @Deserialization(GsonDeserializer.class)
   void futureEtaInfo(@BodyParameter(value = "p") MapNaviReq request,
                      @TargetThread(ThreadType.MAIN) Callback<MpRouteRes> callback);
}
