/*
 * Declares the calls a POI client must implement on top of IAddressCommonApi. Each method returns
 * void, so its answer can only come back through the callback argument. That callback is an
 * IHttpListener typed with the answer model for every method except reverseLocation, which takes
 * an RpcService.Callback. Most search, history and saved-place calls are declared twice, once with
 * AddressParam and once with PoiSelectParam, so an implementer must handle both request types with
 * the same answer types.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideParam;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.poi.StartModifyParam;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.reversegeotop.ReverseParam;
import com.sdk.poibase.model.reversegeotop.ReverseResult;
import com.sdk.poibase.model.reversegeotop.RpcServiceReverse;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.startpoint.StartPointParam;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;
import com.sdk.poibase.model.station.RpcStationService;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.sdk.poibase.homecompany.IAddressCommonApi;

/**
 * The POI service of the map SDK: searches, recommendations, reverse geocoding, start and end
 * points, the history and the saved places (home, company and favourites).
 */
public interface IPoiBaseApi extends IAddressCommonApi {
    /**
     * The answer arrives as ReverseStationsInfo, the same type startInfo delivers.
     */
    void fetchPoiInfo(PoiInfoParam poiInfoParam, IHttpListener<ReverseStationsInfo> listener);

    /**
     * Takes the same parameter and answer types as the two-argument form, with a callerId string
     * added between them.
     */
    void fetchPoiInfo(PoiInfoParam poiInfoParam, String callerId, IHttpListener<ReverseStationsInfo> listener);

    void startInfo(StartInfoParam startParam, IHttpListener<ReverseStationsInfo> listener);

    /**
     * The answer is only the HttpResultBase status, with no place data.
     */
    void startModify(StartModifyParam modifyParam, IHttpListener<HttpResultBase> listener);

    /**
     * getRecommendList, getTextSearchList and getGeocodeResult all answer with RpcRecSug, for both
     * parameter types.
     */
    void getRecommendList(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    void getTextSearchList(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    /**
     * Takes the place to geocode alongside the request; its answer type matches that of the search
     * lists.
     */
    void getGeocodeResult(AddressParam addressParam, RpcPoi rpcPoi, IHttpListener<RpcRecSug> listener);

    void recPoiOperation(AddressParam addressParam, IHttpListener<RpcRecOperation> listener);

    /**
     * sendHistory has four forms: AddressParam or PoiSelectParam, with the destination as an
     * RpcPoiBaseInfo or a whole RpcPoi; all four answer with HttpResultBase.
     */
    void sendHistory(AddressParam addressParam, RpcPoiBaseInfo endAddress, IHttpListener<HttpResultBase> listener);

    void sendHistory(AddressParam addressParam, RpcPoi endAddress, IHttpListener<HttpResultBase> listener);

    /**
     * recordClickPoi has the same four forms and the same answer type as sendHistory.
     */
    void recordClickPoi(AddressParam addressParam, RpcPoiBaseInfo endAddress, IHttpListener<HttpResultBase> listener);

    void recordClickPoi(AddressParam addressParam, RpcPoi endAddress, IHttpListener<HttpResultBase> listener);

    void getCommonAddress(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    /**
     * Only a PoiSelectParam form exists, and it answers with an AddCollection rather than a plain
     * status.
     */
    void addCommonAddress(PoiSelectParam addressParam, RpcPoi rpcPoi, IHttpListener<AddCollection> listener);

    /**
     * The boolean is passed alongside the request, and the answer is only a status.
     */
    void removeCommonAddress(PoiSelectParam addressParam, boolean isCommonPoi, IHttpListener<HttpResultBase> listener);

    /**
     * This is the only method here that answers through RpcService.Callback instead of an
     * IHttpListener, so callers need the RPC library's callback type.
     */
    void reverseLocation(ReverseParam reverseParam, RpcService.Callback<ReverseResult> callback);

    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener);

    /**
     * This is the PoiSelectParam twin of the AddressParam recPoiOperation; both answer with
     * RpcRecOperation.
     */
    void recPoiOperation(PoiSelectParam poiSelectParam, IHttpListener<RpcRecOperation> listener);

    void sendHistory(PoiSelectParam poiSelectParam, RpcPoiBaseInfo endAddress, IHttpListener<HttpResultBase> listener);

    void sendHistory(PoiSelectParam poiSelectParam, RpcPoi endAddress, IHttpListener<HttpResultBase> listener);

    void recordClickPoi(PoiSelectParam poiSelectParam, RpcPoiBaseInfo endAddress, IHttpListener<HttpResultBase> listener);

    void recordClickPoi(PoiSelectParam poiSelectParam, RpcPoi endAddress, IHttpListener<HttpResultBase> listener);

    void getRecommendList(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    void getTextSearchList(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, IHttpListener<RpcRecSug> listener);

    /**
     * Each point and info request from here on takes its own parameter class and answers with its
     * own model type.
     */
    void getStartPoint(StartPointParam startParam, IHttpListener<StartPointInfo> listener);

    void getEndPoint(EndPointParam endPointParam, IHttpListener<EndPointInfo> listener);

    void getGuideInfo(PoiGuideParam poiGuideParam, IHttpListener<PoiGuideInfo> listener);

    /**
     * getCommonAddress and getCommonAddressNetwork share parameter and answer types; the interface
     * itself does not tell them apart.
     */
    void getCommonAddress(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    void getCommonAddressNetwork(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    void getDropOffPoint(DropOffPointParam dropOffPointParam, IHttpListener<DropOffPointInfo> listener);

    void getDestationPoint(DestinationPointParam endParam, IHttpListener<DestinationPointInfo> listener);

    void getParkLine(ParkLineParam param, IHttpListener<ParkLineInfo> listener);

    void getSceneInfo(SceneInfoParam sceneInfoParam, IHttpListener<SceneDataInfo> listener);

    /**
     * Uses PickupAdditionParam and PickupAdditionInfo from this package rather than from the model
     * subpackages.
     */
    void getPickupAdditionInfo(PickupAdditionParam param, IHttpListener<PickupAdditionInfo> listener);

    /**
     * poiDelete2 exists for both parameter types and answers with a status only.
     */
    void poiDelete2(PoiSelectParam addressParam, RpcPoi rpcPoi, IHttpListener<HttpResultBase> listener);

    void poiDelete2(AddressParam addressParam, RpcPoi rpcPoi, IHttpListener<HttpResultBase> listener);

    /**
     * Takes one BatchUpdateParam rather than a single place per call.
     */
    void batchUpdateHcInfo(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener);

    void guessDestSwitch(GuessDestSwitchParam guessDestSwitchParam, IHttpListener<GuessDestSwitchInfo> listener);

    /**
     * The answer type AirportList declares nothing beyond HttpResultBase.
     */
    void getAirports(AirportParam param, IHttpListener<AirportList> listener);
}
