/*
 * Implements IPoiBaseApi on top of RpcService proxies. Each public method turns a parameter object
 * into a query map, and often a body map, wraps the caller's IHttpListener in an
 * RpcService.Callback, and fires one asynchronous request. On success the callbacks forward the
 * response to the listener; several first pass country data to BizUtil or store home and company
 * data through AddressRepository, and most record a tracking event with the server errno. On
 * failure they forward the IOException and, in most methods, record a tracking event with errno
 * -1. The history-support flag kept through PoiBaseLibCommonUtil is shared state: recommendation
 * and text-search responses write it, and sendHistory, recordClickPoi and poiDelete2 read it to
 * decide whether the server is called at all. Several request kinds exist twice, once for
 * AddressParam and once for PoiSelectParam, with the same flow but slightly different keys.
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

/**
 * The private constructor and the static accessor make this a lazily created singleton. Every
 * request method runs on the mLocalService and mStationService proxies and on the Context captured
 * at creation, so one instance and one set of proxies serve every caller in the process.
 */
class PoiBaseApiImpl extends BaseModel implements IPoiBaseApi {
    /**
     * Log tag passed to PoiBaseBamaiLog when a history-related request is skipped because the
     * shared history-support flag is off.
     */
    public static final String TAG = "PoiBaseApiImpl";

    /**
     * Service proxy behind almost every endpoint in this class. It is built once in the
     * constructor and reused for all calls, so its base address stays fixed for the life of the
     * singleton.
     */
    private RpcPoiService mLocalService;
    /**
     * Context from the call that created the singleton. It is handed to the getParamMap builders,
     * the device-location lookup, the history-support flag and AddressRepository.
     */
    private Context mContext;
    /**
     * Separate proxy built on the same base address as mLocalService. getAirports is the only
     * method that uses it.
     */
    private RpcStationService mStationService;
    /**
     * Holds the single instance; it is assigned once, inside the synchronized block of
     * getPoiBaseApiImplInstance.
     */
    private static PoiBaseApiImpl sPoiBaseApiImpl = null;
    private RpcPoiService mTestService;
    private static boolean mIsGlobalRequest;

    /**
     * Creates both service proxies up front through the inherited getService, so later requests
     * reuse them instead of building a proxy per call. reverseLocation is the one method that
     * builds its own proxy.
     */
    private PoiBaseApiImpl(Context context) {
        super(context);
        mContext = context;
        mLocalService = getService(RpcPoiService.class, "https://poi.map.example");
        mStationService = getService(RpcStationService.class, "https://poi.map.example");
    }

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists, and the
     * second test inside the lock stops two racing first callers from both constructing one. Only
     * the Context of the call that creates the instance is stored; later calls return that same
     * object whatever Context or flag they pass.
     */
    public static PoiBaseApiImpl getPoiBaseApiImplInstance(Context context, boolean isGlobalRequest){
        if (sPoiBaseApiImpl == null) {
            synchronized (PoiBaseApiImpl.class) {
                if (sPoiBaseApiImpl == null) {
                    sPoiBaseApiImpl = new PoiBaseApiImpl(context);
                }
            }
        }
        return sPoiBaseApiImpl;
    }

    @Override
    public void fetchPoiInfo(PoiInfoParam poiInfoParam, IHttpListener<ReverseStationsInfo> listener) {
        // Convenience overload that delegates with a null callerId, so the body map is built
        // without a caller id.
        fetchPoiInfo(poiInfoParam, null, listener);
    }

    @Override
    public void fetchPoiInfo(PoiInfoParam poiInfoParam, String callerId, final IHttpListener<ReverseStationsInfo> listener) {
        RpcService.Callback<ReverseStationsInfo> poiCallback = new RpcService.Callback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // A null response skips the country step but is still delivered through onSuccess,
                // so listeners must handle a null result on the success path rather than expecting
                // onFail.
                if (reverseStationsInfo != null) {
                    BizUtil.insertCountryInfoToPoi(reverseStationsInfo.countryId,
                        reverseStationsInfo.countryCode, reverseStationsInfo.result,
                        reverseStationsInfo.recStartPoints, reverseStationsInfo.recDestination);
                }
                if (listener != null) {
                    listener.onSuccess(reverseStationsInfo);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                // Tracking runs after the listener. -1 is passed as errno because a transport
                // failure has no server errno to report.
                PoiBaseLibTrack.trackNetWorkEvent("poiinfo", false, -1, e);
            }
        };
        // The query map is built with the Context and the body map from the caller id. Both come
        // from the param object, which must be non-null because it is dereferenced here without a
        // check.
        mLocalService.getPoiList(poiInfoParam.getParamMap(mContext),
                poiInfoParam.getBodyMap(callerId), poiCallback);
    }

    @Override
    public void startInfo(StartInfoParam startParam, IHttpListener<ReverseStationsInfo> listener) {
        RpcService.Callback<ReverseStationsInfo> callback = new RpcService.Callback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo stationInfo) {
                // Country data is applied and success is tracked only for a non-null response. The
                // listener then receives the object even when it is null.
                if (stationInfo != null) {
                    BizUtil.insertCountryInfoToPoi(stationInfo.countryId,
                        stationInfo.countryCode, stationInfo.result,
                        stationInfo.recStartPoints, stationInfo.recDestination);
                    PoiBaseLibTrack.trackNetWorkEvent("startinfo", true, stationInfo.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(stationInfo);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("startinfo", false, -1, e);
            }
        };
        // Unlike fetchPoiInfo, the body map here is built from the Context rather than from a
        // caller id.
        mLocalService.getStartInfos(startParam.getParamMap(mContext), startParam.getBodyMap(mContext), callback);
    }

    @Override
    public void startModify(StartModifyParam modifyParam, IHttpListener<HttpResultBase> listener) {
        // Clears currentAddress on the caller's object before its maps are built. The param is
        // changed in place, so a caller that reuses it afterwards finds the field null.
        modifyParam.currentAddress = null;
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // Here the listener runs before tracking, so an exception thrown from inside the
                // listener would prevent the tracking call that follows.
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("orderstartsetmodified", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("orderstartsetmodified", false, -1, e);
            }
        };

        mLocalService.orderstartsetmodified(modifyParam.getParamMap(mContext),
                modifyParam.getBodyMap(), callback);
    }

    /**
     * Fetches recommended POIs. The callback runs three stages: country data and tracking; the
     * history-support flag and home/company storage; then delivery. When history is supported, or
     * the response is null, the server list goes straight to the listener. Otherwise the list is
     * first merged with locally stored POIs by composeForRecListWithLocal, and the listener is
     * called from that merge callback.
     */
    @Override
    public void getRecommendList(final AddressParam addressParam,
                                 final IHttpListener<RpcRecSug> listener) {
        // Falls back to the device location only when the caller supplied none. The value is
        // written into the caller's object, so it stays on the param after the call.
        if (addressParam.currentAddress == null) {
            addressParam.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }

        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        // urbo is always sent here, even for a negative city_id. getTextSearchList instead omits
        // it when city_id is -1 or lower.
        params.put("urbo", addressParam.city_id);
        params.put("place_type", addressParam.addressType);
        // passenger_id is added only when a user-info callback exists and returns a non-empty uid.
        // An empty or null uid leaves the key out instead of sending a blank value.
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
            }
        }
        params.put("departure_time", addressParam.departure_time);
        String channelId = SystemUtil.getChannelId();
        params.put("channel", channelId);
        params.put("call_from", addressParam.callFrom);
        params.put("request_scene", addressParam.entrance);

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug data) {

                if (data != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            data.countryId,
                            data.countryCode,
                            data.lang,
                            data.rec_poi_list,
                            data.result);

                    PoiBaseLibTrack.trackNetWorkEvent("recommend", true, data.errno, null);
                    // Stores the response's history support in shared state through
                    // PoiBaseLibCommonUtil: isSupportHistory 1 gives true, and any other value,
                    // such as 0 or 2, gives false. sendHistory, recordClickPoi and poiDelete2 read
                    // this flag, so each recommendation response can switch those calls on or off.
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                    // Home and company entries from the response are saved through
                    // AddressRepository before the listener is notified. The batch-update
                    // parameters are derived from the same AddressParam.
                    AddressRepository.getInstance(mContext).insertHomeAndCompanyData(data, ParamUtil.getBatchUpdateParamFromAddressParam(addressParam));

                }
                // Re-reads the flag that was just written, so for a non-null response this branch
                // follows that response's isSupportHistory. A null response also takes this branch
                // and reaches the listener as onSuccess(null).
                if (data == null || PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                    // The batch-update check runs only for errno 0. A non-zero server errno still
                    // reaches the listener but triggers no sync.
                    if (data != null && data.errno == 0) {
                        // The second argument reads the shared flag at call time rather than the
                        // response field. In this branch it is true for any non-null response.
                        PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(
                                addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                    }
                    return;
                }

                // 不支持历史记录
                PoiBaseLibDataManger.getInstance().composeForRecListWithLocal(data.rec_poi_list,
                        data.city_id, addressParam.addressType, addressParam.getUid(),
                        new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                            @Override
                            public void onComposeRecPoiComplete(ArrayList<RpcPoi> rec_poi_list) {

                                // Replaces the server list with the merged one on the captured
                                // response object. In this branch the listener is called only once
                                // the merge calls back, so delivery depends on
                                // composeForRecListWithLocal completing.
                                data.rec_poi_list = rec_poi_list;
                                if (listener != null) {
                                    listener.onSuccess(data);
                                }
                                if (data != null && data.errno == 0) {
                                    PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(
                                            addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                                }
                            }
                        });
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recommend", false, -1, e);
            }
        };
        // Sends the query map built above together with the param's own body map. The reply
        // arrives later in poiCallback.
        mLocalService.getRecommendPoiList(params, addressParam.getBodyMap(), poiCallback);
    }

    /**
     * Runs a text search. Unlike getRecommendList, the response is always delivered as received,
     * with no home/company storage, no local merge and no batch-update check. The history-support
     * flag is still refreshed from it.
     */
    @Override
    public void getTextSearchList(AddressParam addressParam, final IHttpListener<RpcRecSug> listener) {
        if (addressParam.currentAddress == null) {
            addressParam.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }

        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        // Example: a city_id of -1 leaves urbo out of the request, while 0 or any positive id is
        // sent as given.
        if (addressParam.city_id > -1) {
            params.put("urbo", addressParam.city_id);
        }

        params.put("place_type", addressParam.addressType);
        params.put("query", addressParam.query);
        params.put("order_type", addressParam.order_type);
        params.put("assist", addressParam.assist);
        params.put("mansearch", addressParam.mansearch);
        params.put("is_no_cache", addressParam.is_no_cache);
        params.put("is_test", addressParam.is_test);
        String channelId = SystemUtil.getChannelId();
        params.put("channel", channelId);
        params.put("request_scene", addressParam.entrance);

        // isEmpty guards the equals call against a null callerId. need_distance=1 is added only
        // for the CALLER_ID_DOLPHIN caller; every other caller id omits the key.
        if (!TextUtils.isEmpty(addressParam.callerId) && addressParam.callerId.equals(AddressParam.CALLER_ID_DOLPHIN)) {
            params.put("need_distance", 1);
        }

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug data) {

                if (data != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            data.countryId,
                            data.countryCode,
                            data.lang,
                            data.rec_poi_list,
                            data.result);

                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, data.errno, null);
                    // Text-search responses also set the shared history-support flag, so whichever
                    // recommendation or search response arrived last decides whether later history
                    // calls reach the server.
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };
        // This endpoint takes only the query map; no body map is sent.
        mLocalService.getSugPoiList(params, poiCallback);
    }

    /**
     * Geocodes a chosen POI. rpcPoi must be non-null because base_info is read from it. When
     * base_info is null, the request still goes out, without poi_id, displayname or address.
     */
    @Override
    public void getGeocodeResult(AddressParam addressParam, RpcPoi rpcPoi,
                                 final IHttpListener<RpcRecSug> listener) {
        // currentAddress is cleared on the caller's object before the map is built, so the param
        // no longer carries its earlier location after this call.
        addressParam.currentAddress = null;
        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        if (rpcPoi.base_info != null) {
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("displayname", rpcPoi.base_info.displayname);
            params.put("address", rpcPoi.base_info.address);
        }

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            rpcRecSug.countryId,
                            rpcRecSug.countryCode,
                            rpcRecSug.lang,
                            rpcRecSug.rec_poi_list,
                            rpcRecSug.result);

                    PoiBaseLibTrack.trackNetWorkEvent("geocode", true, rpcRecSug.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("geocode", false, -1, e);
            }
        };
        mLocalService.getGeocodeResult(params, poiCallback);
    }

    /**
     * Sends a recommendation-operation request built from the AddressParam. The response is
     * forwarded unchanged and tracked under recpoioperation when it is non-null.
     */
    @Override
    public void recPoiOperation(final AddressParam addressParam, final IHttpListener<RpcRecOperation> listener) {
        addressParam.currentAddress = null;
        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        RpcService.Callback<RpcRecOperation> poiCallback = new RpcService.Callback<RpcRecOperation>() {
            @Override
            public void onSuccess(RpcRecOperation rpcRecOperation) {
                if (listener != null) {
                    listener.onSuccess(rpcRecOperation);
                }

                if (rpcRecOperation != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recpoioperation", true, rpcRecOperation.errno, null);
                }

            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recpoioperation", false, -1, e);
            }
        };
        mLocalService.recOperation(params, poiCallback);
    }

    /**
     * Reports a from/to address pair as history. When the shared flag says history is unsupported,
     * the method logs and returns without a request and without calling the listener, so the
     * caller gets neither onSuccess nor onFail.
     */
    @Override
    public void sendHistory(AddressParam addressParam, RpcPoiBaseInfo endAddress, final IHttpListener<HttpResultBase> listener) {
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "sendHistory isSupportSendHistory  return");
            return;
        }
        addressParam.currentAddress = null;
        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        // endAddress and addressParam.targetAddress are read without null checks from here on, so
        // both must be set by the caller.
        params.put("urbo", endAddress.city_id);

        // The from_ fields are optional and sent only when non-empty, whereas the to_ fields below
        // are put into the map unconditionally.
        if (!TextUtils.isEmpty(addressParam.targetAddress.displayname)) {
            params.put("from_displayname", addressParam.targetAddress.displayname);
        }

        if (!TextUtils.isEmpty(addressParam.targetAddress.address)) {
            params.put("from_address", addressParam.targetAddress.address);
        }


        params.put("to_displayname", endAddress.displayname);
        params.put("to_address", endAddress.address);
        params.put("to_lat", endAddress.lat);
        params.put("to_lng", endAddress.lng);

        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
            }
        }
        params.put("if_version", 1);

        if (!TextUtils.isEmpty(addressParam.targetAddress.poi_id)) {
            params.put("from_poiid", addressParam.targetAddress.poi_id);
        }
        params.put("to_poiid", endAddress.poi_id);
        params.put("order_type", addressParam.order_type);
        // input_time is the param's departure_time, not the current clock. recordClickPoi, by
        // contrast, stamps System.currentTimeMillis.
        params.put("input_time", addressParam.departure_time);
        params.put("srctag", endAddress.srctag);

        RpcService.Callback<HttpResultBase> poiCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", false, -1, e);
            }
        };
        mLocalService.sendHistory(params, poiCallback);
    }

    /**
     * Overload for a full RpcPoi. It returns silently when the POI or its base info is empty.
     * Otherwise it records the POI locally for recommendations under the car-hailing project key,
     * then delegates with the POI's base info.
     */
    @Override
    public void sendHistory(AddressParam addressParam, RpcPoi endAddress,
                            IHttpListener<HttpResultBase> listener) {
        if (endAddress == null || !endAddress.isBaseInforNotEmpty()) {
            return;
        }
        // The local insert happens before the history-support check inside the delegate, so the
        // POI is stored locally even when the server call is then skipped.
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(endAddress, endAddress.base_info.city_id, addressParam.addressType, addressParam.getUid(), PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);
        sendHistory(addressParam, endAddress.base_info, listener);
    }

    /**
     * Records a clicked POI. Null arguments or unsupported history end the call after a log line,
     * with no request and no listener callback.
     */
    @Override
    public void recordClickPoi(AddressParam addressParam, RpcPoiBaseInfo endAddress,
                               final IHttpListener<HttpResultBase> listener) {
        if (addressParam == null || endAddress == null || !PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "recordClickPoi2 isSupportSendHistory  return");
            return;
        }

        addressParam.currentAddress = null;
        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        params.put("place_type", addressParam.addressType);
        params.put("poi_displayname", endAddress.displayname);
        params.put("poi_address", endAddress.address);
        params.put("poi_id", endAddress.poi_id);
        params.put("poi_lng", endAddress.lng);
        params.put("poi_lat", endAddress.lat);
        params.put("poi_urbo", endAddress.city_id);
        // click_time is the device clock in milliseconds since the epoch, taken when this request
        // map is built.
        params.put("click_time", System.currentTimeMillis());
        params.put("srctag", endAddress.srctag);
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
            }
        }

        RpcService.Callback<HttpResultBase> poiCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recordclickpoi", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recordclickpoi", false, -1, e);
            }
        };
        mLocalService.recordClickPoi(params, poiCallback);
    }

    /**
     * Same local-insert-then-delegate pattern as the RpcPoi overload of sendHistory. The local
     * record is written even if the delegate then skips the request because history is
     * unsupported.
     */
    @Override
    public void recordClickPoi(AddressParam addressParam, RpcPoi endAddress,
                               IHttpListener<HttpResultBase> listener) {
        if (endAddress == null || !endAddress.isBaseInforNotEmpty()) {
            return;
        }
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(endAddress, endAddress.base_info.city_id, addressParam.addressType, addressParam.getUid(), PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);
        recordClickPoi(addressParam, endAddress.base_info, listener);
    }

    /**
     * Fetches common addresses with place_type fixed to 8 and the caller's select time. A non-null
     * response is saved through AddressRepository before the listener sees it, and tracking
     * follows the listener.
     */
    @Override
    public void getCommonAddress(final AddressParam addressParam,
                                 final IHttpListener<RpcRecSug> listener) {
        addressParam.currentAddress = null;
        Map<String, Object> params = AddressParam.getParamMap(mContext, addressParam);
        params.put("place_type", 8);
        params.put("select_time", addressParam.selectTime);
        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    AddressRepository.getInstance(mContext).insertHomeAndCompanyData(rpcRecSug, ParamUtil.getBatchUpdateParamFromAddressParam(addressParam));
                }
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", false, -1, e);
            }
        };
        mLocalService.getCommonAddress(params, poiCallback);
    }

    /**
     * Adds a POI as a common address. A null POI or null base info ends the call with no request
     * and no listener callback. displayname is sent twice, as displayname and alias_name, and the
     * values common_type 3 and operation_type 1 are fixed for every call.
     */
    @Override
    public void addCommonAddress(PoiSelectParam addressParam, RpcPoi rpcPoi,
                                 final IHttpListener<AddCollection> listener) {
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }

        addressParam.currentAddress = null;
        Map<String, Object> params = addressParam.getParamMap(mContext);
        params.put("displayname", rpcPoi.base_info.displayname);
        params.put("alias_name", rpcPoi.base_info.displayname);
        params.put("address", rpcPoi.base_info.address);
        params.put("lng", rpcPoi.base_info.lng);
        params.put("lat", rpcPoi.base_info.lat);
        params.put("urbo", rpcPoi.base_info.city_id);
        params.put("poi_id", rpcPoi.base_info.poi_id);
        params.put("country_id", rpcPoi.base_info.countryId);
        params.put("country_code", rpcPoi.base_info.countryCode);
        params.put("common_type", 3);
        params.put("operation_type", 1);

        RpcService.Callback<AddCollection> poiCallback = new RpcService.Callback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }

                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("updateCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("updateCommon", false, -1, e);
            }
        };
        mLocalService.addCommonAddress(params, poiCallback);
    }

    @Override
    public void removeCommonAddress(PoiSelectParam addressParam, boolean isCommonPoi,
                                    final IHttpListener<HttpResultBase> listener) {
        addressParam.currentAddress = null;
        Map<String, Object> params = addressParam.getParamMap(mContext);
        // common_type is 3 for a common POI, the same value addCommonAddress sends. Otherwise
        // BizUtil.getCommonType derives it from the param.
        params.put("common_type", isCommonPoi ? 3 : BizUtil.getCommonType(addressParam));
        // primary_id from the param selects the record to remove; no POI fields are sent with this
        // request.
        params.put("primary_id", addressParam.primaryId);

        RpcService.Callback<HttpResultBase> poiCallback = new RpcService.Callback<HttpResultBase>() {

            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", false, -1, e);
            }
        };
        mLocalService.removeCommonAddress(params, poiCallback);
    }

    /**
     * Reverse-geocodes a coordinate. Unlike the other methods, the map is assembled key by key
     * instead of by a param object's getParamMap. The caller's raw RpcService.Callback receives
     * the result directly, so nothing is tracked and no post-processing happens.
     */
    @Override
    public void reverseLocation(ReverseParam reverseParam, RpcService.Callback<ReverseResult> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("api_version", Constant.API_VERSION);
        params.put("if_version", 1);
        params.put("productid", reverseParam.productid);
        params.put("datatype", reverseParam.isPassenger);
        params.put("maptype", reverseParam.mapType);
        params.put("from_lng", reverseParam.reverseLng);
        params.put("from_lat", reverseParam.reverseLat);
        params.put("plng", reverseParam.userLng);
        params.put("plat", reverseParam.userLat);
        // Boolean options are sent as 1 or 0 through convertBoolean; for example, isHistory true
        // sends is_history=1 and false sends is_history=0.
        params.put("is_history", convertBoolean(reverseParam.isHistory));

        params.put("is_filter_recom",
                convertBoolean(reverseParam.isFilterRecom));
        params.put("is_fence", convertBoolean(reverseParam.isFence));
        params.put("passengerid", reverseParam.passengerId);
        // user_id falls back to passengerId when userId is null or empty, so the key is always
        // present.
        if (!TextUtils.isEmpty(reverseParam.userId)) {
            params.put("user_id", reverseParam.userId);
        } else {
            params.put("user_id", reverseParam.passengerId);
        }
        params.put("strategy", reverseParam.strategy);
        params.put("sdkmaptype", reverseParam.mapSdkType);

        // appversion is added only when a Context is held, and is read from its application
        // context.
        if (null != mContext) {
            params.put("appversion",  WsgSecInfo.appVersionName(mContext.getApplicationContext()));
        }
        String channelId = SystemUtil.getChannelId();
        params.put("channel", channelId);

        // acckey is derived from productid by SidConverter rather than taken from a field of the
        // param.
        String acckey = SidConverter.bizIdToAcckey(reverseParam.productid);
        params.put("acckey", acckey);

        params.put("loc_accuracy", reverseParam.accuracy);
        params.put("loc_provider", reverseParam.provider);

        params.put("datatype", "1");

        params.put("passenger_type", reverseParam.passengerType);

        if (reverseParam.maplevel != null
                && !TextUtils.isEmpty(reverseParam.maplevel)) {
            params.put("maplevel",
                    reverseParam.maplevel);
        }

        // 业务线id
        if (!TextUtils.isEmpty(reverseParam.callerId)) {
            params.put("caller_id",
                    reverseParam.callerId);
        } else {
            // Without a caller id the request uses Constant.CALLER_ID_DEFAULT_VALUE, so caller_id
            // is never omitted.
            params.put("caller_id",
                    Constant.CALLER_ID_DEFAULT_VALUE);
        }

        // extend_param is optional and left out when null or empty.
        if (!TextUtils.isEmpty(reverseParam.extendParam)) {
            params.put("extend_param", reverseParam.extendParam);
        }

        // This proxy uses its own base path and is created on every call instead of being kept in
        // a field like mLocalService.
        RpcServiceReverse service = getService(RpcServiceReverse.class, "https://poi.map.example/poiservice");
        service.fetchReverseLocation(params, callback);
    }

    /**
     * Reverse-geocode variant that reports through a listener. The static
     * ReverseGeoParam.getParamMap builds the map, and the result is forwarded and then tracked
     * under reversegeo.
     */
    @Override
    public void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener) {
        Map<String, Object> params = ReverseGeoParam.getParamMap(mContext, param);

        RpcService.Callback<ReverseGeoResult> poiCallback = new RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("reversegeo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("reversegeo", false, -1, e);
            }
        };
        mLocalService.getReversePoiResult(params, poiCallback);
    }

    // 起终点选址中，以下方法与上面方法类似，只是参数不同
    @Override
    public void recPoiOperation(final PoiSelectParam poiSelectParam, final IHttpListener<RpcRecOperation> listener) {
        // Same request as the AddressParam overload, except that currentAddress on the param is
        // left untouched before the map is built.
        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        RpcService.Callback<RpcRecOperation> poiCallback = new RpcService.Callback<RpcRecOperation>() {
            @Override
            public void onSuccess(RpcRecOperation rpcRecOperation) {
                if (listener != null) {
                    listener.onSuccess(rpcRecOperation);
                }

                if (rpcRecOperation != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recpoioperation", true, rpcRecOperation.errno, null);
                }

            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recpoioperation", false, -1, e);
            }
        };
        mLocalService.recOperation(params, poiCallback);
    }

    /**
     * PoiSelectParam version of sendHistory, gated on the same shared flag with the same silent
     * return. Its from_ fields come from startPoiAddressPair instead of targetAddress.
     */
    @Override
    public void sendHistory(PoiSelectParam poiSelectParam, RpcPoiBaseInfo endAddress,
                            final IHttpListener<HttpResultBase> listener) {
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "sendHistory isSupportSendHistory return");
            return;
        }

        poiSelectParam.currentAddress = null;
        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("urbo", endAddress.city_id);
        // All three from_ fields are sent together only when a start pair exists and reports a
        // non-empty POI; otherwise none of them is sent. endAddress is read below without a null
        // check.
        if (poiSelectParam.startPoiAddressPair != null &&
                poiSelectParam.startPoiAddressPair.isRpcPoiNotempty()) {
            params.put("from_displayname", poiSelectParam.startPoiAddressPair.rpcPoi.base_info.displayname);
            params.put("from_address", poiSelectParam.startPoiAddressPair.rpcPoi.base_info.address);
            params.put("from_poiid", poiSelectParam.startPoiAddressPair.rpcPoi.base_info.poi_id);
        }

        params.put("to_displayname", endAddress.displayname);
        params.put("to_address", endAddress.address);
        params.put("to_lat", endAddress.lat);
        params.put("to_lng", endAddress.lng);

        if (poiSelectParam.getUserInfoCallback != null) {
            String uid = poiSelectParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
            }
        }
        params.put("if_version", 1);

        params.put("to_poiid", endAddress.poi_id);
        params.put("order_type", poiSelectParam.order_type);
        params.put("input_time", poiSelectParam.departure_time);
        params.put("srctag", endAddress.srctag);

        RpcService.Callback<HttpResultBase> poiCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", false, -1, e);
            }
        };
        mLocalService.sendHistory(params, poiCallback);
    }

    @Override
    public void sendHistory(PoiSelectParam poiSelectParam, RpcPoi endAddress,
                            IHttpListener<HttpResultBase> listener) {
        if (endAddress == null || !endAddress.isBaseInforNotEmpty()) {
            return;
        }
        // Stores the POI locally under the car-hailing key before delegating, even if the delegate
        // then skips the server call.
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(endAddress, endAddress.base_info.city_id, poiSelectParam.addressType, poiSelectParam.getUid(), PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);
        sendHistory(poiSelectParam, endAddress.base_info, listener);
    }

    /**
     * PoiSelectParam version of recordClickPoi with the same null and history gate. It sends the
     * same poi_ keys but does not clear currentAddress first.
     */
    @Override
    public void recordClickPoi(PoiSelectParam poiSelectParam, RpcPoiBaseInfo endAddress,
                               final IHttpListener<HttpResultBase> listener) {
        if (poiSelectParam == null || endAddress == null || !PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "recordClickPoi isSupportSendHistory return");
            return;
        }

        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("poi_urbo", endAddress.city_id);
        params.put("place_type", poiSelectParam.addressType);
        if (poiSelectParam.getUserInfoCallback != null) {
            String uid = poiSelectParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
            }
        }
        params.put("click_time", System.currentTimeMillis());

        params.put("poi_displayname", endAddress.displayname);
        params.put("poi_address", endAddress.address);
        params.put("poi_id", endAddress.poi_id);
        params.put("poi_lng", endAddress.lng);
        params.put("poi_lat", endAddress.lat);
        params.put("srctag", endAddress.srctag);

        RpcService.Callback<HttpResultBase> poiCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recordclickpoi", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recordclickpoi", false, -1, e);
            }
        };
        mLocalService.recordClickPoi(params, poiCallback);
    }

    @Override
    public void recordClickPoi(PoiSelectParam poiSelectParam, RpcPoi endAddress,
                               IHttpListener<HttpResultBase> listener) {
        if (endAddress == null || !endAddress.isBaseInforNotEmpty()) {
            return;
        }
        // Same local insert followed by delegation as the other RpcPoi overloads; the local record
        // survives a skipped server call.
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(endAddress, endAddress.base_info.city_id, poiSelectParam.addressType, poiSelectParam.getUid(), PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);
        recordClickPoi(poiSelectParam, endAddress.base_info, listener);
    }

    /**
     * PoiSelectParam version of getRecommendList. Besides the shared steps, it sends user_id
     * alongside passenger_id, an optional page number and two fixed sub_app_version keys. The
     * callback follows the same flag-driven path to either direct delivery or a local merge.
     */
    @Override
    public void getRecommendList(final PoiSelectParam poiSelectParam,
                                 final IHttpListener<RpcRecSug> listener) {
        if (poiSelectParam.currentAddress == null) {
            poiSelectParam.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }

        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("urbo", poiSelectParam.city_id);
        params.put("place_type", poiSelectParam.addressType);
        if (poiSelectParam.getUserInfoCallback != null) {
            String uid = poiSelectParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("passenger_id", uid);
                // The same uid is sent as both passenger_id and user_id, and neither key is sent
                // when the uid is empty.
                params.put("user_id", uid);
            }
        }

        params.put("departure_time", poiSelectParam.departure_time);
        String channelId = SystemUtil.getChannelId();
        params.put("channel", channelId);
        // request_page_num is sent only when positive: 0 or a negative value omits the key, while
        // 2 sends request_page_num=2.
        if (poiSelectParam.requestPageNum > 0) {
            params.put("request_page_num", poiSelectParam.requestPageNum);
        }

        // These two version keys are constants sent on every call; getTextSearchList sends the
        // same pair.
        params.put("sub_app_version_60", "v1");
        params.put("sub_app_version", "app_version_6_0");


        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug data) {

                if (data != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            data.countryId,
                            data.countryCode,
                            data.lang,
                            data.rec_poi_list,
                            data.result);

                    PoiBaseLibTrack.trackNetWorkEvent("recommend", true, data.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                    AddressRepository.getInstance(mContext).insertHomeAndCompanyData(data, ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam));
                }
                // As in the AddressParam overload, a null response or supported history delivers
                // at once, while unsupported history defers delivery until the local merge
                // completes.
                if (data == null || PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                    if (data != null && data.errno == 0) {
                        PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(poiSelectParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                    }
                    return;
                }

                // 不支持历史记录
                PoiBaseLibDataManger.getInstance().composeForRecListWithLocal(data.rec_poi_list, data.city_id,
                        poiSelectParam.addressType, poiSelectParam.getUid(), new PoiBaseLibDataManger.OnComposeRecPoiListener() {

                            @Override
                            public void onComposeRecPoiComplete(ArrayList<RpcPoi> rec_poi_list) {
                                // The merged list replaces the server list on the response object
                                // before the listener sees it.
                                data.rec_poi_list = rec_poi_list;
                                if (listener != null) {
                                    listener.onSuccess(data);
                                }

                                if (data != null && data.errno == 0) {
                                    PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(poiSelectParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                                }
                            }
                        });
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recommend", false, -1, e);
            }
        };
        mLocalService.getRecommendPoiList(params, poiSelectParam.getBodyMap(), poiCallback);
    }

    /**
     * PoiSelectParam version of text search. Compared with the AddressParam one, it always sends
     * urbo, adds a session id and an optional page number, and sends neither request_scene nor
     * need_distance. The response is delivered unchanged after the flag is refreshed.
     */
    @Override
    public void getTextSearchList(final PoiSelectParam poiSelectParam, final IHttpListener<RpcRecSug> listener) {

        if (poiSelectParam.currentAddress == null) {
            poiSelectParam.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }

        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("urbo", poiSelectParam.city_id);
        params.put("place_type", poiSelectParam.addressType);

        params.put("query", poiSelectParam.query);
        params.put("order_type", poiSelectParam.order_type);
        params.put("assist", poiSelectParam.assist);
        params.put("mansearch", poiSelectParam.mansearch);
        params.put("is_no_cache", poiSelectParam.is_no_cache);
        params.put("is_test", poiSelectParam.is_test);
        String channelId = SystemUtil.getChannelId();
        params.put("channel", channelId);

        // 标志一次检索过程
        params.put("didi_textsearch_sessionid", poiSelectParam.textSearchSessionID);

        // The page number follows the same positive-only rule as in getRecommendList.
        if (poiSelectParam.requestPageNum > 0) {
            params.put("request_page_num", poiSelectParam.requestPageNum);
        }

        params.put("sub_app_version_60", "v1");
        params.put("sub_app_version", "app_version_6_0");
        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug data) {

                if (data != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            data.countryId,
                            data.countryCode,
                            data.lang,
                            data.rec_poi_list,
                            data.result);
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, data.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };
        mLocalService.getSugPoiList(params, poiCallback);
    }

    /**
     * PoiSelectParam geocode. rpcPoi must be non-null, and its base info adds poi_id, displayname
     * and address only when present.
     */
    @Override
    public void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi rpcPoi,
                                 final IHttpListener<RpcRecSug> listener) {
        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        poiSelectParam.currentAddress = null;

        if (rpcPoi.base_info != null) {
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("displayname", rpcPoi.base_info.displayname);
            params.put("address", rpcPoi.base_info.address);
        }

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    BizUtil.insertCountryInfoToRecSugPoi(
                            rpcRecSug.countryId,
                            rpcRecSug.countryCode,
                            rpcRecSug.lang,
                            rpcRecSug.rec_poi_list,
                            rpcRecSug.result);
                    PoiBaseLibTrack.trackNetWorkEvent("geocode", true, rpcRecSug.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("geocode", false, -1, e);
            }
        };
        mLocalService.getGeocodeResult(params, poiCallback);
    }

    /**
     * Fetches start-point data with both maps built from StartPointParam. The result is forwarded
     * first and tracked under getstartpoint when non-null.
     */
    @Override
    public void getStartPoint(StartPointParam startParam, IHttpListener<StartPointInfo> listener) {
        RpcService.Callback<StartPointInfo> callback = new RpcService.Callback<StartPointInfo>() {
            @Override
            public void onSuccess(StartPointInfo startPointInfo) {
                if (listener != null) {
                    listener.onSuccess(startPointInfo);
                }
                if (startPointInfo != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getstartpoint", true, startPointInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getstartpoint", false, -1, e);
            }
        };

        mLocalService.getStartPoint(startParam.getParamMap(mContext), startParam.getBodyMap(), callback);
    }

    /**
     * Same pattern as getStartPoint for end points, tracked under getendpoint.
     */
    @Override
    public void getEndPoint(EndPointParam endPointParam, IHttpListener<EndPointInfo> listener) {
        RpcService.Callback<EndPointInfo> callback = new RpcService.Callback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (info != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getendpoint", true, info.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getendpoint", false, -1, e);
            }
        };

        mLocalService.getEndPoint(endPointParam.getParamMap(mContext), endPointParam.getBodyMap(), callback);
    }

    /**
     * Guide-info request. Unlike most params here, PoiGuideParam builds its query map without the
     * Context.
     */
    @Override
    public void getGuideInfo(PoiGuideParam poiGuideParam, IHttpListener<PoiGuideInfo> listener) {
        RpcService.Callback<PoiGuideInfo> callback = new RpcService.Callback<PoiGuideInfo>() {
            @Override
            public void onSuccess(PoiGuideInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (info != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getguideinfo", true, info.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getguideinfo", false, -1, e);
            }
        };
        mLocalService.getGuideInfo(poiGuideParam.getParamMap(), poiGuideParam.getBodyMap(), callback);
    }


    /**
     * PoiSelectParam version of getCommonAddress. place_type comes from the param instead of the
     * fixed 8, and is_need_common and request_scene are added. Storage through AddressRepository
     * precedes delivery, as in the AddressParam version.
     */
    @Override
    public void getCommonAddress(final PoiSelectParam poiSelectParam,
                                 final IHttpListener<RpcRecSug> listener) {
        poiSelectParam.currentAddress = null;
        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("place_type", poiSelectParam.placeType);
        params.put("is_need_common", poiSelectParam.isNeedCommon);
        params.put("select_time", poiSelectParam.selectTime);
        params.put("request_scene", poiSelectParam.requestScene);

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    AddressRepository.getInstance(mContext).insertHomeAndCompanyData(rpcRecSug, ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam));
                }
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", false, -1, e);
            }
        };
        mLocalService.getCommonAddress(params, poiCallback);
    }

    /**
     * Sends the same request as getCommonAddress(PoiSelectParam) to the same endpoint, but the
     * response is only forwarded. Nothing is stored in AddressRepository, and neither outcome is
     * tracked.
     */
    @Override
    public void getCommonAddressNetwork(final PoiSelectParam poiSelectParam,
                                 final IHttpListener<RpcRecSug> listener) {
        poiSelectParam.currentAddress = null;
        Map<String, Object> params = poiSelectParam.getParamMap(mContext);
        params.put("place_type", poiSelectParam.placeType);
        params.put("is_need_common", poiSelectParam.isNeedCommon);
        params.put("select_time", poiSelectParam.selectTime);
        params.put("request_scene", poiSelectParam.requestScene);

        RpcService.Callback<RpcRecSug> poiCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };
        mLocalService.getCommonAddress(params, poiCallback);
    }

    @Override
    public void getDropOffPoint(DropOffPointParam dropOffPointParam,
                                IHttpListener<DropOffPointInfo> listener) {
        // currentAddress is cleared on the caller's object before getParamMap runs in the request
        // call below.
        dropOffPointParam.currentAddress = null;
        RpcService.Callback<DropOffPointInfo> callback = new RpcService.Callback<DropOffPointInfo>() {
            @Override
            public void onSuccess(DropOffPointInfo dropOffPointInfo) {

                if (listener != null) {
                    listener.onSuccess(dropOffPointInfo);
                }

                if (dropOffPointInfo != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getdropoffinfo", true, dropOffPointInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getdropoffinfo", false, -1, e);
            }
        };

        mLocalService.getDropOffPoint(dropOffPointParam.getParamMap(mContext), dropOffPointParam.getBodyMap(), callback);
    }

    @Override
    public void getDestationPoint(DestinationPointParam endParam, IHttpListener<DestinationPointInfo> listener) {
        // Destination info uses the device location when the caller gave none, and writes it into
        // the caller's param.
        if (endParam.currentAddress == null) {
            endParam.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }

        RpcService.Callback<DestinationPointInfo> callback = new RpcService.Callback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo destinationPointInfo) {
                if (listener != null) {
                    listener.onSuccess(destinationPointInfo);
                }

                if (destinationPointInfo != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("endinfo", true, destinationPointInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("endinfo", false, -1, e);
            }
        };
        mLocalService.getDestationInfor(endParam.getParamMap(mContext), endParam.getBodyMap(), callback);

    }

    @Override
    public void getParkLine(ParkLineParam param, IHttpListener<ParkLineInfo> listener) {
        // Same location fallback as getDestationPoint, applied before the park-line request is
        // built.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(mContext);
        }
        RpcService.Callback<ParkLineInfo> callback = new RpcService.Callback<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo parkLineInfo) {
                if (listener != null) {
                    listener.onSuccess(parkLineInfo);
                }
                if (parkLineInfo != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getparkline", true, parkLineInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getparkline", false, -1, e);
            }
        };
        mLocalService.getParkLine(param.getParamMap(mContext), param.getBodyMap(), callback);
    }

    /**
     * The scene-info response carries home and company data that AddressRepository stores before
     * the listener is notified; tracking comes last.
     */
    @Override
    public void getSceneInfo(final SceneInfoParam sceneInfoParam, final IHttpListener<SceneDataInfo> listener) {
        Map<String, Object> params = sceneInfoParam.getParamMap(mContext);
        RpcService.Callback<SceneDataInfo> callback = new RpcService.Callback<SceneDataInfo>() {
            @Override
            public void onSuccess(SceneDataInfo sceneDataInfo) {

                if (sceneDataInfo != null) {
                    AddressRepository.getInstance(mContext).insertHomeAndCompanyData(sceneDataInfo, ParamUtil.getBatchUpdateParamFromSceneInfoParam(sceneInfoParam));
                }

                if (listener != null) {
                    listener.onSuccess(sceneDataInfo);
                }

                if (sceneDataInfo != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getsceneinfo", true, sceneDataInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getsceneinfo", false, -1, e);
            }
        };
        mLocalService.getSceneInfo(params, sceneInfoParam.getBodyMap(), callback);
    }




    /**
     * Pickup addition info: both maps come from the param, and the result is forwarded and then
     * tracked under getpickupadditioninfo.
     */
    @Override
    public void getPickupAdditionInfo(PickupAdditionParam param, IHttpListener<PickupAdditionInfo> listener) {
        RpcService.Callback<PickupAdditionInfo> callback = new RpcService.Callback<PickupAdditionInfo>() {
            @Override
            public void onSuccess(PickupAdditionInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (info != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getpickupadditioninfo", true, info.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getpickupadditioninfo", false, -1, e);
            }
        };

        mLocalService.getPickupAdditionInfo(param.getParamMap(mContext), param.getBodyMap(), callback);
    }

    /**
     * Removes a POI from recommendations. It copies the POI and request context into a
     * PoiDeleteParam, removes the POI from the local recommendation list, and only then decides
     * whether to call the server. rpcPoi and its base_info must be non-null, because their fields
     * are read without checks.
     */
    @Override
    public void poiDelete2(PoiSelectParam addressParam, RpcPoi rpcPoi,
                           IHttpListener<HttpResultBase> listener) {
        PoiDeleteParam param = new PoiDeleteParam();
        param.cityId = rpcPoi.base_info.city_id;
        param.displayName = rpcPoi.base_info.displayname;
        param.address = rpcPoi.base_info.address;
        param.lat = rpcPoi.base_info.lat;
        param.lng = rpcPoi.base_info.lng;
        param.poiId = rpcPoi.base_info.poi_id;
        param.placeType = addressParam.addressType;
        param.srcTag = rpcPoi.base_info.srctag;
        // Without a user-info callback, passengerId, token and userId keep their initial values,
        // and the local deletion below uses that userId.
        if (addressParam.getUserInfoCallback != null) {
            param.passengerId = addressParam.getUserInfoCallback.getUid();
            param.token = addressParam.getUserInfoCallback.getToken();
            param.userId = addressParam.getUserInfoCallback.getUid();
        }
        param.productid = addressParam.productid;
        param.accKey = addressParam.accKey;
        param.mapType = addressParam.mapType;
        param.coordinateType = addressParam.coordinateType;
        param.requesterType = addressParam.requesterType;
        param.callerId = addressParam.callerId;
        param.passengerType = addressParam.passengerType;
        param.lang = addressParam.lang;

        // 客户端删除推荐列表中的删除的地址
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByKey(rpcPoi.base_info, param.userId, addressParam.addressType, PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);

        // When history is not allowed and the place type is not the start, the server is never
        // called. The listener still gets onSuccess with a fresh, empty HttpResultBase, so callers
        // cannot tell this apart from a real server reply.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) && param.placeType != PoiSelectParam.ADDRESS_TYPE_START) {
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        // Reached only when history is supported or the place type is the start type. The server's
        // reply is forwarded and tracked under poidelete.
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase addCollection) {
                if (listener != null) {
                    listener.onSuccess(addCollection);
                }

                if (addCollection != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("poidelete", true, addCollection.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("poidelete", false, -1, e);
            }
        };

        // The request carries only the query map built from the PoiDeleteParam with the Context.
        mLocalService.poiDelete2(param.getParamMap(mContext), callback);
    }

    /**
     * AddressParam version of poiDelete2 with the same flow. It reads coordinate_type and
     * requester_type from AddressParam's differently named fields.
     */
    @Override
    public void poiDelete2(AddressParam addressParam, RpcPoi rpcPoi,
                           IHttpListener<HttpResultBase> listener) {
        PoiDeleteParam param = new PoiDeleteParam();
        param.cityId = rpcPoi.base_info.city_id;
        param.displayName = rpcPoi.base_info.displayname;
        param.address = rpcPoi.base_info.address;
        param.lat = rpcPoi.base_info.lat;
        param.lng = rpcPoi.base_info.lng;
        param.poiId = rpcPoi.base_info.poi_id;
        param.placeType = addressParam.addressType;
        param.srcTag = rpcPoi.base_info.srctag;

        if (addressParam.getUserInfoCallback != null) {
            param.passengerId = addressParam.getUserInfoCallback.getUid();
            param.token = addressParam.getUserInfoCallback.getToken();
            param.userId = addressParam.getUserInfoCallback.getUid();
        }
        param.productid = addressParam.productid;
        param.accKey = addressParam.accKey;
        param.mapType = addressParam.mapType;
        param.coordinateType = addressParam.coordinate_type;
        param.requesterType = addressParam.requester_type;
        param.callerId = addressParam.callerId;
        param.passengerType = addressParam.passengerType;
        param.lang = addressParam.lang;

        // 客户端删除推荐列表中的删除的地址
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByKey(rpcPoi.base_info, param.userId, addressParam.addressType, PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);

        // Same gate as the PoiSelectParam variant: with history disallowed and place type not the
        // start, the listener gets a synthetic empty HttpResultBase and no request is made.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) && param.placeType != AddressParam.ADDRESS_TYPE_START) {
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase addCollection) {
                if (listener != null) {
                    listener.onSuccess(addCollection);
                }

                if (addCollection != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("poidelete", true, addCollection.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("poidelete", false, -1, e);
            }
        };
        // Only the query map is sent, as in the PoiSelectParam variant.
        mLocalService.poiDelete2(param.getParamMap(mContext), callback);
    }

    /**
     * Sends a batch update of home and company info. A null param returns without a listener
     * callback, and neither outcome is tracked.
     */
    @Override
    public void batchUpdateHcInfo(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener) {
        if (batchUpdateParam == null) {
            return;
        }

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };
        Map<String, Object> paramMap = batchUpdateParam.getParamMap(mContext);
        // The param's lang field is added only when the built map holds no non-null lang, so a
        // value already supplied by getParamMap wins.
        if (paramMap.get("lang") == null) {
            paramMap.put("lang", batchUpdateParam.lang);
        }
        mLocalService.batchUpdateHcInfo(paramMap, batchUpdateParam.getBodyMap(), callback);
    }

    /**
     * Queries the guess-destination switch with only a query map. A null param returns without a
     * callback, and nothing is tracked.
     */
    @Override
    public void guessDestSwitch(GuessDestSwitchParam guessDestSwitchParam, IHttpListener<GuessDestSwitchInfo> listener) {
        if (guessDestSwitchParam == null) {
            return;
        }

        RpcService.Callback<GuessDestSwitchInfo> callback = new RpcService.Callback<GuessDestSwitchInfo>() {

            @Override
            public void onSuccess(GuessDestSwitchInfo guessDestSwitchInfo) {
                if (listener != null) {
                    listener.onSuccess(guessDestSwitchInfo);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };
        mLocalService.guessDestSwitch(guessDestSwitchParam.getParamMap(mContext),callback);

    }

    /**
     * The only call made on mStationService. AirportParam builds its map without the Context.
     */
    @Override
    public void getAirports(AirportParam param, IHttpListener<AirportList> listener) {
        Map<String, Object> params = param.getParamMap();

        RpcService.Callback<AirportList> poiCallback = new RpcService.Callback<AirportList>() {
            @Override
            public void onSuccess(AirportList result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("getairport", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("getairport", false, -1, e);
            }
        };
        mStationService.getAirports(params, poiCallback);
    }

    /**
     * Maps true to 1 and false to 0 for the query values in reverseLocation.
     */
    private int convertBoolean(boolean value) {
        return value ? 1 : 0;
    }


}
