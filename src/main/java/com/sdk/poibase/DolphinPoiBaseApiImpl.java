/*
 * Implements the POI and address API as one lazily created shared instance that turns
 * AddressParam, PoiSelectParam, ReverseGeoParam and BatchUpdateParam objects into query maps and
 * sends them through an RPC service proxy. Each request method starts from the param's own
 * getParamMap, adds method-specific keys, then passes an RpcService.Callback that forwards the
 * result or IOException to the caller's IHttpListener; most callbacks also record a tracking
 * event. Recommend and text-search responses store a "support send history" flag through
 * PoiBaseLibCommonUtil. The delete, clear, send-history and query-action methods read that flag to
 * decide whether to call the server at all or to answer locally. Local recommendation storage in
 * PoiBaseLibDataManger and home/company storage in AddressRepository are updated alongside these
 * calls, so the order of the local writes and the network calls matters.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class DolphinPoiBaseApiImpl extends BaseModel implements IDolphinPoiBaseApi {

    /**
     * Proxy used by every request. It is built for BASE_URL in the constructor and replaced by
     * setServiceUrl, so any request made after a replacement goes to the new host.
     */
    private RpcPoiService mDolphinService;

    /**
     * Context from the first getPoiBaseApiImplInstance call. It is kept for the singleton's whole
     * life and used to build param maps and to read and write the history flag.
     */
    private Context mContext;

    private static final String BASE_URL = "https://dolphin-poi-map.example";
    /**
     * Required prefix for a replacement URL. Since "https" begins with "http", both schemes pass
     * the check in setServiceUrl.
     */
    private static final String PRE_URL = "http";

    /**
     * Values written into the srctag field of home and company POIs by updateHomeCompanySrcTag.
     */
    private static final String HOME = "home";
    private static final String COMPANY = "company";
    public static final String TAG = "DolphinPoiBaseApiImpl";
    /**
     * Marked volatile so the double-checked locking in getPoiBaseApiImplInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile DolphinPoiBaseApiImpl sPoiBaseApiImpl;

    /**
     * Private so that instances come only from getPoiBaseApiImplInstance. The two-argument
     * getService used here comes from BaseModel.
     */
    private DolphinPoiBaseApiImpl(Context context) {
        super(context);
        mContext = context;
        mDolphinService = getService(RpcPoiService.class, BASE_URL);
    }

    /**
     * Reads the field at call time, so each request uses whatever service the latest successful
     * setServiceUrl installed.
     */
    private RpcPoiService getService() {
        return mDolphinService;
    }

    public void setServiceUrl(String url) {
        if (url == null || url.isEmpty() || !url.startsWith(PRE_URL)) {
            return;
        }
        mDolphinService = getService(RpcPoiService.class, url);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The context
     * matters only on the first call; later calls return the existing instance whatever context
     * they pass.
     */
    public static DolphinPoiBaseApiImpl getPoiBaseApiImplInstance(Context context) {
        if (sPoiBaseApiImpl == null) {
            synchronized (DolphinPoiBaseApiImpl.class) {
                if (sPoiBaseApiImpl == null) {
                    sPoiBaseApiImpl = new DolphinPoiBaseApiImpl(context);
                }
            }
        }

        return sPoiBaseApiImpl;
    }

    @Override
    public void getRecommendList(final AddressParam addressParam, final IHttpListener<RpcRecSug> listener) {
        // Starts from the shared AddressParam map, then adds the recommendation-specific keys
        // below. addressParam must not be null, because its fields are read directly.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        paramMap.put("urbo", addressParam.city_id);
        paramMap.put("place_type", addressParam.addressType);
        // passenger_id is sent only when a user-info callback exists and returns a non-empty uid;
        // otherwise the key is left out rather than sent empty.
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        paramMap.put("departure_time", addressParam.departure_time);
        paramMap.put("channel", SystemUtil.getChannelId());
        // Only a productid of 666 adds these two version keys. Any other product id sends neither
        // key.
        if (addressParam.productid == 666) {
            paramMap.put("sub_app_version_60", "v1");
            paramMap.put("sub_app_version", "app_version_6_0");
        }
        paramMap.put("call_from", addressParam.callFrom);
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("rec_id", addressParam.recId);
        paramMap.put("rec_count", addressParam.recCount);

        // Response handling runs in this callback. The listener is called from one of two places,
        // depending on the history flag that the response itself sets.
        RpcService.Callback callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                // For a non-null response, tracking, country info and the history flag are handled
                // first. isSupportHistory 1 stores true and any other value stores false, so the
                // check on the next branch sees this response's value.
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recommend", true, rpcRecSug.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(rpcRecSug.countryId, rpcRecSug.countryCode, rpcRecSug.lang, rpcRecSug.rec_list, rpcRecSug.rec_poi_list, rpcRecSug.result);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, rpcRecSug.isSupportHistory == 1);
                    // 处理RpcRecSug中的家和公司信息插入数据库
                    AddressRepository.getDolphinInstance(mContext).insertHomeAndCompanyData(rpcRecSug, ParamUtil.getBatchUpdateParamFromAddressParam(addressParam));
                    // Tags run after the repository insert but before any listener call, so
                    // listeners always receive home and company POIs with srctag already set.
                    updateHomeCompanySrcTag(rpcRecSug);
                }
                // When the server keeps no history, the server's rec_list is merged with locally
                // stored recommendations. The listener is called only inside the compose callback,
                // so delivery waits for that merge and rec_list is replaced by the merged list.
                if (rpcRecSug != null && !PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
                    PoiBaseLibDataManger.getInstance().composeForDolphinRecListWithLocal(rpcRecSug.rec_list, addressParam.addressType, addressParam.getUid(), addressParam.recId, addressParam.recCount, new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                        @Override
                        public void onComposeRecPoiComplete(ArrayList<RpcPoi> composeRecPoiList) {
                            rpcRecSug.rec_list = composeRecPoiList;

                            if (listener != null) {
                                listener.onSuccess(rpcRecSug);
                            }
                            // The batch update check runs only for a zero errno, after the
                            // listener has been called. It reads the history flag again rather
                            // than reusing the earlier value.
                            if (rpcRecSug != null && rpcRecSug.errno == 0) {
                                PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                            }
                        }
                    });
                } else {
                    // Reached when the server keeps history or the response is null. The listener
                    // gets the response unchanged, which may be null.
                    if (listener != null) {
                        listener.onSuccess(rpcRecSug);
                    }
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        //检查是否需要update
                        PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recommend", false, -1, e);
            }
        };
        // The body map from the param is sent together with the query map.
        Map<String, Object> bodyMap = addressParam.getBodyMap();
        getService().getRecommendPoiList(paramMap, bodyMap, callback);
    }

    @Override
    public void getTextSearchList(final AddressParam param, final IHttpListener<RpcRecSug> listener) {
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        // urbo is sent only for a city id of 0 or more, so a negative id such as -1 leaves the key
        // out entirely.
        if (param.city_id > -1) {
            paramMap.put("urbo", param.city_id);
        }
        paramMap.put("place_type", param.addressType);
        paramMap.put("query", param.query);
        paramMap.put("order_type", param.order_type);
        paramMap.put("assist", param.assist);
        paramMap.put("mansearch", param.mansearch);
        paramMap.put("is_no_cache", param.is_no_cache);
        paramMap.put("is_test", param.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", param.entrance);
        paramMap.put("is_res_polymerization", param.resPolymerization);
        paramMap.put("city_limit", param.cityLimit);
        paramMap.put("is_need_tool_bar", param.isNeedToolBar);
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        paramMap.put("need_loading", param.isNeedLoading ? 1 : 0);
        // is_search is sent only for a requestSearchType of 0 or more; negative values leave it
        // out.
        if (param.requestSearchType >= 0) {
            paramMap.put("is_search", param.requestSearchType);
        }
        paramMap.put("start_index", param.startIndex);
        if (param.searchFilter != null) {
            // The filter object is serialized to a JSON string with a new Gson on each call. When
            // the filter is null, no key is sent.
            paramMap.put("search_filter", new Gson().toJson(param.searchFilter));
        }

        // dolphin 调用方需要距离
        if (!TextUtils.isEmpty(param.callerId)) {
            // Both recognised caller ids add the same need_distance=1. Any other caller id adds
            // nothing.
            if (param.callerId.equals(AddressParam.CALLER_ID_DOLPHIN)) {
                paramMap.put("need_distance", 1);
            } else if (param.callerId.equals(AddressParam.CALLER_ID_DOLPHIN_DESTINATION_REC)) {
                paramMap.put("need_distance", 1);
            }
        }

        RpcService.Callback<RpcRecSug> sugCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                // Same handling as the recommend response, but without the home/company storage
                // and without the local merge. The listener receives the response even when it is
                // null.
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, rpcRecSug.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(rpcRecSug.countryId, rpcRecSug.countryCode, rpcRecSug.lang, rpcRecSug.rec_list, rpcRecSug.rec_poi_list, rpcRecSug.result);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, rpcRecSug.isSupportHistory == 1);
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
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };

        getService().getSugPoiList(paramMap, sugCallback);
    }

    @Override
    public void poiDelete(AddressParam param, RpcPoiBaseInfo poi, final IHttpListener<HttpResultBase> listener) {
        // removeLocInfo strips the user location keys, so delete requests carry only the POI
        // fields added below.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        removeLocInfo(paramMap);
        // A null poi sends the request without any POI fields, and that null is also passed to the
        // local delete below.
        if (poi != null) {
            paramMap.put("urbo", poi.city_id);
            paramMap.put("displayname", poi.displayname);
            paramMap.put("address", poi.address);
            paramMap.put("lat", poi.lat);
            paramMap.put("lng", poi.lng);
            paramMap.put("poiid", poi.poi_id);
        }
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }

        // The local record is removed before the history check and whatever the server later
        // answers. A failed or skipped request still leaves the local copy deleted.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByKey(poi, param.getUid(), param.addressType, PoiBaseLibDataManger.KEY_PROJECT_DOLPHIN);

        // When the server keeps no history and addressType is not the start, there is nothing
        // remote to delete. The listener gets an empty success result and no request or tracking
        // event is made.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) &&
                param.addressType != AddressParam.ADDRESS_TYPE_START) {
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        // On success the listener is told before tracking, and tracking happens only for a
        // non-null result.
        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("poidelete", true, rpcRecSug.errno, null);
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

        getService().poiDelete(paramMap, callback);
    }

    @Override
    public void queryDelete(AddressParam param, String displayname, final IHttpListener<HttpResultBase> listener) {
        // Applies the same skip rule as poiDelete, but checks it before building anything and
        // removes nothing locally.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) &&
                param.addressType != AddressParam.ADDRESS_TYPE_START) {
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        removeLocInfo(paramMap);
        paramMap.put("displayname", displayname);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("querydelete", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("querydelete", false, -1, e);
            }
        };
        getService().queryDelete(paramMap, callback);
    }

    @Override
    public void clearHistory(AddressParam param, final IHttpListener<HttpResultBase> listener) {
        // uid starts empty and is replaced by whatever getUid returns. The value reaches the local
        // delete below even when passenger_id is left out of the request.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        removeLocInfo(paramMap);
        String uid = "";
        if (param.getUserInfoCallback != null) {
            uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }

        // Local history for this uid is cleared before the server check, so it is gone whether or
        // not a request follows.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByBusinessId(uid, PoiBaseLibDataManger.KEY_PROJECT_DOLPHIN);

        // Unlike poiDelete and queryDelete, this skip applies to every addressType, including the
        // start address.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("clearHistory", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("clearHistory", false, -1, e);
            }
        };
        getService().clearHistory(paramMap, callback);
    }

    @Override
    public void sendHistory(AddressParam param, RpcPoi rpcPoi, final IHttpListener<HttpResultBase> listener) {
        // Returns without calling the listener when the POI is null, its base info is empty, or
        // param is null.
        if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty() || param == null) {
            return;
        }
        // The POI is stored locally before the overload below runs. That overload checks the
        // history flag, so the local insert happens even when nothing is sent to the server.
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(rpcPoi, rpcPoi.base_info.city_id, param.addressType, param.getUid(), PoiBaseLibDataManger.KEY_PROJECT_DOLPHIN);
        sendHistory(param, rpcPoi.base_info, listener);
    }

    @Override
    public void sendHistory(final AddressParam param, final RpcPoiBaseInfo poi, final IHttpListener<HttpResultBase> listener) {
        // When history is unsupported, this returns without calling the listener at all.
        // queryAction, by contrast, reports an empty success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "sendHistory isSupportSendHistory return");
            return;
        }

        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        removeLocInfo(paramMap);
        if (poi != null) {
            paramMap.put("urbo", poi.city_id);
            paramMap.put("displayname", poi.displayname);
            paramMap.put("address", poi.address);
            paramMap.put("lat", poi.lat);
            paramMap.put("lng", poi.lng);
            paramMap.put("poiid", poi.poi_id);
        }
        // place_type, passenger_id, order_type and input_time are added only when param is
        // non-null. input_time carries the departure time, not the current time.
        if (param != null) {
            paramMap.put("place_type", param.addressType);
            if (param.getUserInfoCallback != null) {
                String uid = param.getUserInfoCallback.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    paramMap.put("passenger_id", uid);
                }
            }
            paramMap.put("order_type", param.order_type);
            paramMap.put("input_time", param.departure_time);
        }
        // if_version is always sent as 1.
        paramMap.put("if_version", 1);

        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase rpcRecSug) {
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

        getService().sendHistory(paramMap, callback);
    }

    @Override
    public void queryAction(AddressParam param, String displayName, String actionType, final IHttpListener<HttpResultBase> listener) {
        // When history is unsupported, the listener gets an empty HttpResultBase and no request is
        // made.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "queryAction isSupportSendHistory return");
            if (listener != null) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        removeLocInfo(paramMap);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        // input_time is the current time in whole seconds. For example, 123456789 ms becomes
        // 123456.
        paramMap.put("input_time", System.currentTimeMillis() / 1000);
        paramMap.put("action", actionType);
        paramMap.put("displayname", displayName);

        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase rpcRecSug) {
                if (listener != null) {
                    listener.onSuccess(rpcRecSug);
                }
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("queryaction", true, rpcRecSug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("queryaction", false, -1, e);
            }
        };

        getService().queryAction(paramMap, callback);
    }

    @Override
    public void getCommonAddress(final PoiSelectParam poiSelectParam, final IHttpListener<RpcRecSug> listener) {
        // Builds the map from PoiSelectParam instead of AddressParam; location keys are still
        // stripped.
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("place_type", poiSelectParam.placeType);
        paramMap.put("is_need_common", poiSelectParam.isNeedCommon);
        //  添加语言标识
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            // A null or empty lang falls back to the current language from LocaleCodeHolder. The
            // same rule is repeated in each PoiSelectParam method below.
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        // select_time is sent only when positive, so 0 or a negative value leaves it out.
        if (poiSelectParam.selectTime > 0) {
            paramMap.put("select_time", poiSelectParam.selectTime);
        }

        RpcService.Callback callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                // Home and company data are stored and tagged before the listener runs. Tracking
                // comes after the listener here, while the recommend callback tracks first.
                if (rpcRecSug != null) {
                    AddressRepository.getDolphinInstance(mContext).insertHomeAndCompanyData(rpcRecSug, ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam));
                    updateHomeCompanySrcTag(rpcRecSug);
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

        getService().getCommonAddress(paramMap, callback);
    }

    @Override
    public void addCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, final IHttpListener<AddCollection> listener) {
        // Returns without calling the listener when the POI or its base info is null.
        // poiSelectParam itself is not checked.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("displayname", rpcPoi.base_info.displayname);
        // alias_name is given the same displayname.
        paramMap.put("alias_name", rpcPoi.base_info.displayname);
        paramMap.put("address", rpcPoi.base_info.address);
        paramMap.put("lng", rpcPoi.base_info.lng);
        paramMap.put("lat", rpcPoi.base_info.lat);
        paramMap.put("urbo", rpcPoi.base_info.city_id);
        paramMap.put("poi_id", rpcPoi.base_info.poi_id);
        // Fixed values. removeCommonAddress sends the same common_type 3 when removing home or
        // company.
        paramMap.put("common_type", 3);
        paramMap.put("operation_type", 1);
        //  添加语言标识
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback callback = new RpcService.Callback<AddCollection>() {
            @Override
            public void onSuccess(final AddCollection addCollection) {
                if (listener != null) {
                    listener.onSuccess(addCollection);
                }
                if (addCollection != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("updateCommon", true, addCollection.errno, null);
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
        getService().addCommonAddress(paramMap, callback);
    }

    @Override
    public void removeCommonAddress(final PoiSelectParam poiSelectParam, boolean isHomeOrCompany, final IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        // Home or company always uses 3; other entries take the type that BizUtil.getCommonType
        // derives from the param.
        paramMap.put("common_type",
                isHomeOrCompany ? 3 : BizUtil.getCommonType(poiSelectParam));
        paramMap.put("primary_id", poiSelectParam.primaryId);
        //  添加语言标识
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", true, httpResultBase.errno, null);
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
        getService().removeCommonAddress(paramMap, callback);
    }

    @Override
    public void removeBatchAddress(PoiSelectParam poiSelectParam, final IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        // Uses the same endpoint and the same "deleteCommon" tracking name as removeCommonAddress.
        // Only common_type 4 tells the two requests apart.
        paramMap.put("common_type",
                4);
        paramMap.put("primary_id", poiSelectParam.primaryId);
        //  添加语言标识
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", true, httpResultBase.errno, null);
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
        getService().removeCommonAddress(paramMap, callback);
    }

    @Override
    public void getReversePoiResult(ReverseGeoParam reverseGeoParam, final IHttpListener<ReverseGeoResult> listener) {
        // No removeLocInfo call here, so any location keys the ReverseGeoParam map holds are sent
        // as they are.
        Map<String, Object> paramMap = ReverseGeoParam.getParamMap(mContext, reverseGeoParam);
        RpcService.Callback callback = new RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(final ReverseGeoResult reverseGeoResult) {
                if (listener != null) {
                    listener.onSuccess(reverseGeoResult);
                }
                if (reverseGeoResult != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("reversegeo", true, reverseGeoResult.errno, null);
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
        getService().getReversePoiResult(paramMap, callback);
    }

    @Override
    public void getHomeAndCompanyAddress(final PoiSelectParam poiSelectParam, final IHttpListener<RpcRecSug> listener) {
        // Calls the same endpoint as getCommonAddress, but sends no select_time and does not store
        // or tag home and company data. The listener receives the raw response.
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("place_type", poiSelectParam.placeType);
        paramMap.put("is_need_common", poiSelectParam.isNeedCommon);
        //  添加语言标识
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }

        RpcService.Callback callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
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
        getService().getCommonAddress(paramMap, callback);
    }

    @Override
    public void getTextSearchListWithPost(AddressParam param, BodyInfo bodyInfo, IHttpListener<RpcRecSug> listener) {
        // Mirrors getTextSearchList with fewer keys. is_res_polymerization is fixed at 1, and the
        // BodyInfo is sent as the request body.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        if (param.city_id > -1) {
            paramMap.put("urbo", param.city_id);
        }
        paramMap.put("place_type", param.addressType);
        paramMap.put("query", param.query);
        paramMap.put("order_type", param.order_type);
        paramMap.put("assist", param.assist);
        paramMap.put("mansearch", param.mansearch);
        paramMap.put("is_no_cache", param.is_no_cache);
        paramMap.put("is_test", param.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", param.entrance);
        paramMap.put("is_res_polymerization", 1);
        paramMap.put("city_limit", param.cityLimit);

        // dolphin 调用方需要距离
        if (!TextUtils.isEmpty(param.callerId)) {
            if (param.callerId.equals(AddressParam.CALLER_ID_DOLPHIN)) {
                paramMap.put("need_distance", 1);
            } else if (param.callerId.equals(AddressParam.CALLER_ID_DOLPHIN_DESTINATION_REC)) {
                paramMap.put("need_distance", 1);
            }
        }

        RpcService.Callback<RpcRecSug> sugCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, rpcRecSug.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(rpcRecSug.countryId, rpcRecSug.countryCode, rpcRecSug.lang, rpcRecSug.rec_list, rpcRecSug.rec_poi_list, rpcRecSug.result);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, rpcRecSug.isSupportHistory == 1);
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
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };

        getService().textsearchWithPost(paramMap, bodyInfo, sugCallback);
    }

    /**
     * Drops the user location keys from the given map. A null map is ignored, and removing an
     * absent key has no effect.
     */
    private void removeLocInfo(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        map.remove("user_loc_lat");
        map.remove("user_loc_lng");
    }

    @Override
    public void batchUpdateHcInfo(BatchUpdateParam updateParam, final IHttpListener<HttpResultBase> listener) {
        // A null param returns without calling the listener. This method sends no tracking event
        // on either outcome.
        if (updateParam == null) {
            return;
        }

        RpcService.Callback callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(final HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };

        Map<String, Object> paramsMap = updateParam.getParamMap(mContext);
        // Map.get returns null both for a missing key and for a key mapped to null. In either case
        // lang is filled from updateParam.lang, while an existing value is kept.
        if (paramsMap.get("lang") == null) {
            paramsMap.put("lang", updateParam.lang);
        }

        // The body map comes from the same BatchUpdateParam as the query map.
        getService().batchUpdateHcInfo(paramsMap, updateParam.getBodyMap(), callback);
    }

    /**
     * 为家/公司数据补上srctag字段
     */
    private void updateHomeCompanySrcTag(RpcRecSug recSug) {
        // Each POI is tagged only when both it and its base_info are non-null. recSug itself must
        // be non-null, which both callers check before calling.
        if (recSug.home_poi != null && recSug.home_poi.base_info != null) {
            recSug.home_poi.base_info.srctag = HOME;
        }
        if (recSug.company_poi != null && recSug.company_poi.base_info != null) {
            recSug.company_poi.base_info.srctag = COMPANY;
        }
    }
}
