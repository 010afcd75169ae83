/*
 * Builds the request parameter maps and request objects for the key-report feature's server calls,
 * and wraps RPC service instances in a forwarding dynamic proxy. Each builder starts from a fresh
 * map or object and copies fields from FixInfo, RealTimeInfo, ReportItem or a dedicated parameter
 * object. It fills defaults for empty inputs, and most map builders log the finished map through
 * PoiBaseBamaiLog before returning it. Several builders end with putNewFourDepartmentAcckey, which
 * overwrites productid and acckey, so that call must stay after any step that could set those
 * keys. The report and update builders share a sub-type lookup that may replace reporttype and add
 * extra keys taken from the user's selections in nested parallel lists.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceBubbleReport;
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle;
import com.didi.sdk.keyreport.tools.RpcServiceComment;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceFetchConfig;
import com.didi.sdk.keyreport.tools.RpcServiceLiveViewReport;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.ReverseParam;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and factories plus one nested handler class, with no shared static
 * state, so the methods can be called in any order.
 */
public class NetworkParameter {

    /**
     * Chooses between two request shapes. When CommonUtil.isNewAPiVersion accepts the parameter,
     * it sends platform, app version and user id plus any keys carried in extendValue. Otherwise
     * it asks for up to 50 records for the order id with infotype 2.
     */
    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter parameter) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("op", "getreportinfo");
        if (CommonUtil.isNewAPiVersion(parameter)) {
            param.put("platform", 1);
            param.put("app_version", parameter.appVersion);
            param.put("user_id", parameter.userId);
            // Extend keys are merged before the fixed productid and acckey are written, so an
            // extendValue key with either of those names is replaced on the next line.
            param = addParametersFromExtendvalue(param, parameter.extendValue);
            putNewFourDepartmentAcckey(param);
        } else {
            param.put("maxnum", 50);
            param.put("orderid", parameter.orderId);
            param.put("infotype", 2);
            putNewFourDepartmentAcckey(param);
        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryParameter : %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Copies every entry of the "parameters" object inside extendValue into the given map,
     * converting each value to a string with getString, and returns that same map. For example,
     * extendValue {"parameters":{"city":"5"}} adds city="5" and overwrites any existing city key.
     * A null or empty extendValue returns the map untouched.
     */
    public static HashMap<String, Object> addParametersFromExtendvalue(HashMap parametersDefault, String extendValue) {
        if (TextUtils.isEmpty(extendValue)) {
            return parametersDefault;
        }
        try {
            JSONObject extendJson = new JSONObject(extendValue);
            JSONObject parameters = extendJson.getJSONObject("parameters");
            Iterator<String> parametersKeyIterator = parameters.keys();
            while (parametersKeyIterator.hasNext()) {
                String parametersKey = parametersKeyIterator.next();
                String parametersValue = parameters.getString(parametersKey);
                parametersDefault.put(parametersKey, parametersValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "addParametersFromExtendvalue : %s", CommonUtil.getCurrentParam(parametersDefault));
        return parametersDefault;
    }

    /**
     * Counts history records for one order. Unlike the history list builder, it has no new-API
     * branch.
     */
    public static HashMap<String, Object> getReportHistoryCountParameter(ReportHistoryParameter parameter) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("op", "getreportnumber");
        param.put("orderid", parameter.orderId);
        param.put("infotype", 2);
        putNewFourDepartmentAcckey(param);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Builds the didiappupdate request for an existing report. The address is skipped when it is
     * empty or the literal text "null", while poiname and the coordinates are put as given, even
     * if null. reporttype starts as the item's report_type and may then be replaced by a selected
     * sub-type.
     */
    public static HashMap<String, Object> getUpdateParameter(Context context, ReportItem reportItem,
                                                             String reportId, String userId, String description,
                                                             MapParameter mapParameter) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("op", "didiappupdate");
        param.put("srcid", "1");
        param.put("description", description); //获取更新描述以及补充信息
        if (!TextUtils.isEmpty(mapParameter.address) && !"null".equals(mapParameter.address)) {
            param.put("address", mapParameter.address);
        }
        param.put("poiname", mapParameter.addressAmend);
        param.put("locationx", mapParameter.longitude);
        param.put("locationy", mapParameter.latitude);
        param.put("reportid", reportId); //举报id
        LogUtils.e("ReportJoey", "address:%s, latitude:%s, longitude:%s", mapParameter.address, mapParameter.latitude, mapParameter.longitude);
        param.put("reporttype", reportItem.showInfo.report_type); //单个举报类型,
        // Sub-type replacement and any special parameters are applied before the fixed productid
        // and acckey write, the same order getReportParameter uses.
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", reportItem, param);

        putNewFourDepartmentAcckey(param);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Reads the A/B group name from a different Apollo toggle for driver and passenger clients. It
     * returns the experiment's group_name parameter, which itself defaults to "empty", and falls
     * back to "empty" when the toggle is missing, not allowed or has no experiment. Only that
     * fallback path is logged.
     */
    private static String getGroupName(boolean isDriver) {
        IToggle toggle;
        if (isDriver) {
            toggle = Apollo.getToggle("one_key_driver_512_version_Android");
        } else {
            toggle = Apollo.getToggle("onekey_report_520_version_Android");
        }
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam("group_name", "empty");
            }
        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getGroupName %s", "empty");
        return "empty";
    }

    /**
     * Builds the configuration fetch request from the fixed client info and the current page
     * state. The product id is sent under both product_id and productid, and the access key under
     * both acckey and acc_key.
     */
    public static HashMap getFetchConfigParameter(FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("urbo", realTimeInfo.getCityCode());
        param.put("entrance_id", realTimeInfo.getCurrentPageId());
        param.put("platform", 2);
        param.put("requester_type", fixInfo.getRequesterType());
        param.put("product_id", fixInfo.getProductid());
        param.put("productid", fixInfo.getProductid());
        // usertype is 1 for driver clients or when the sub-user type is "1", and 2 otherwise.
        if (CommonUtil.isDriverClient(fixInfo)) {
            param.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            param.put("usertype", 1);
        } else {
            param.put("usertype", 2);
        }
        // When no access key was supplied, it is derived from the product id, which must then be a
        // decimal integer string or Integer.valueOf throws NumberFormatException.
        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        param.put("acckey", acckey);
        param.put("acc_key", acckey);
    
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            param.put("token", fixInfo.getToken());
        }
        String orderStatus = realTimeInfo.getOrderStatus();
        // An empty order status is sent as "0" rather than left out.
        if (TextUtils.isEmpty(orderStatus)) {
            param.put("order_status", "0");
        } else {
            param.put("order_status", orderStatus);
        }
    
        if (!TextUtils.isEmpty(realTimeInfo.getOrderType())) {
            param.put("order_type", realTimeInfo.getOrderType());
        }
    
        if (!TextUtils.isEmpty(realTimeInfo.carpoolType())) {
            param.put("carpool", realTimeInfo.carpoolType());
        }
        param.put("app_version", fixInfo.getAppver());
        // getGroupName gets the same driver check used for usertype, so the toggle it consults
        // matches the client kind.
        param.put("group_name", getGroupName(CommonUtil.isDriverClient(fixInfo)));
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getFetchConfigParameter %s", CommonUtil.getCurrentParam(param));
        return param;
    }
    
    /**
     * Detail requests reuse the vote builder with an empty op type, so no op key is sent, and with
     * no context, so app_id is left out.
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId) {
        return getFetchEventVoteParameter(fixInfo, eventId, "", null);
    }

    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId, Context context) {
        return getFetchEventVoteParameter(fixInfo, eventId, "", context);
    }

    public static HashMap<String, Object> getEventVoteResultParameter(FixInfo fixInfo, String eventId, String opType, Context context) {
        return getFetchEventVoteParameter(fixInfo, eventId, opType, context);
    }

    /**
     * Shared builder for event detail and vote requests. eventid and op are added only when
     * non-empty, app_id only when a context is given, and the token only when present. The
     * language is fixed to zh-CN and the platform to 2.
     */
    private static HashMap<String, Object> getFetchEventVoteParameter(FixInfo fixInfo, String eventId, String opType, Context context) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(eventId)) {
            param.put("eventid", eventId);
        }
        if (!TextUtils.isEmpty(opType)) {
            param.put("op", opType);
        }

        param.put("userid", fixInfo.getUserid());
        param.put("product_id", fixInfo.getProductid());
        // Same access key fallback as the config request: an empty key is derived from the numeric
        // product id.
        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        param.put("acc_key", acckey);

        param.put("lang", "zh-CN");
        param.put("app_version", fixInfo.getAppver());
        param.put("platform", 2);

        if (context != null) {
            param.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }

        param.put("requester_type", fixInfo.getRequesterType());
        param.put("productid", fixInfo.getProductid());

        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            param.put("token", fixInfo.getToken());
        }

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getEventDetailParameter: %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Builds the detailupdate request that attaches a description, report type and button type to
     * an existing event. The access key is resolved before the token is added but put only
     * afterwards. Every key here is distinct, so the order of the puts does not change the result.
     */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo, String eventId, String reportType, String buttonType, String content, Context context) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("product_id", fixInfo.getProductid());
        String acckey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }

        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            param.put("token", fixInfo.getToken());
        }
        param.put("acc_key", acckey);
        param.put("app_version", fixInfo.getAppver());
        param.put("platform", 2);
        if (context != null) {
            param.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }

        param.put("requester_type", fixInfo.getRequesterType());
        param.put("description", content);
        param.put("lang", "zh-CN");
        param.put("eventid", eventId);
        param.put("srcid", 1);
        param.put("op", "detailupdate");
        param.put("report_type", reportType);
        param.put("button_type", buttonType);
        param.put("userid", fixInfo.getUserid());
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getEventUpdateParameter: %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Builds the main report submission from the chosen item, the fixed client info and the
     * current trip state. Optional fields such as nickname, route, order, travel and direction ids
     * are included only when non-empty. The device location is included only when
     * CommonUtil.getLocation returns one.
     */
    public static HashMap getReportParameter(Context context, ReportItem reportItem, FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        HashMap<String, Object> param = new HashMap<>();
        TrafficInfo trafficInfo = reportItem.trafficInfo;
        final String entranceId = realTimeInfo.getCurrentPageId();
        param.put("entrance_id", entranceId);
        if (trafficInfo != null) {
            if (!TextUtils.isEmpty(trafficInfo.entrance_id)) {
                //交通信息中的entrance_id优先于当前页面id
                param.put("entrance_id", trafficInfo.entrance_id);
            }
            // When traffic info is present, its MessageId is sent under extend as the JSON text of
            // an object with one event_id field. If building that JSON throws, extend is left out
            // and the report still proceeds.
            final JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("event_id", trafficInfo.MessageId);
                param.put("extend", mJsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        param.put("op", reportItem.extraInfo.mOp);
        param.put("srcid", "1");
        param.put("platform", "1");
        param.put("reportmode", reportItem.showInfo.reportMode);
        if (CommonUtil.isDriverClient(fixInfo)) {
            param.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            param.put("usertype", 1);
        } else {
            param.put("usertype", 2);
        }
        if (reportItem.mapParameter != null) {
            // Map fields are checked both for emptiness and for the literal string "null", which
            // keeps a stringified null out of the request.
            if (!TextUtils.isEmpty(reportItem.mapParameter.address) && !"null".equals(reportItem.mapParameter.address)) {
                param.put("address", reportItem.mapParameter.address);
            }
            if (!TextUtils.isEmpty(reportItem.mapParameter.addressAmend) && !"null".equals(reportItem.mapParameter.addressAmend)) {
                param.put("poiname", reportItem.mapParameter.addressAmend);
            }
            if (!TextUtils.isEmpty(reportItem.mapParameter.poiid) && !"null".equals(reportItem.mapParameter.poiid)) {
                param.put("poiid", reportItem.mapParameter.poiid);
            }
        }
        if (!TextUtils.isEmpty(fixInfo.getSdkver())) {
            param.put("sdkver", fixInfo.getSdkver());
        }
        param.put("userid", fixInfo.getUserid());
        if (!TextUtils.isEmpty(fixInfo.getNickname())) {
            param.put("nickname", fixInfo.getNickname());
        }
        param.put("appver", fixInfo.getAppver());
        param.put("businessid", fixInfo.getProductid());
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            param.put("token", fixInfo.getToken());
        }
        String routeId = realTimeInfo.getRouteID();
        if (!TextUtils.isEmpty(routeId)) {
            param.put("routeid", routeId);
        }
        String orderId = realTimeInfo.getOrderID();
        if (!TextUtils.isEmpty(orderId)) {
            param.put("orderid", orderId);
        }
        String travelId = realTimeInfo.getTravelID();
        if (!TextUtils.isEmpty(travelId)) {
            param.put("travelid", travelId);
        }
        String direction = realTimeInfo.getDirection();
        if (!TextUtils.isEmpty(direction)) {
            param.put("direction", direction);
        }
        // The plain report_type is written first so it remains when no sub-type is selected. The
        // next call replaces it only when a non-empty sub-type is found.
        param.put("reporttype", reportItem.showInfo.report_type);
        //特殊参数处理parallel.parameter_name
        checkToReplaceWithSubTypeAndAddSpecialParameter("reporttype", reportItem, param);
        param.put("updateable", reportItem.extraInfo.driverNeedUpdateToast ? 1 : 0);//是否同步弹框
        if (!TextUtils.isEmpty(reportItem.extraInfo.mDescription)) {
            param.put("description", reportItem.extraInfo.mDescription);
        }

        DIDILocation location = CommonUtil.getLocation(context);
        if (location != null) {
            param.put("locationx", location.getLongitude());
            param.put("locationy", location.getLatitude());
        }

        // The fixed productid and acckey are written last, so they win over any earlier value for
        // those keys, including special parameters added by the sub-type lookup.
        putNewFourDepartmentAcckey(param);
        // In debug mode the finished map is validated, and a null value for a required key throws
        // ReportException before the map is returned.
        if (Constant.DEBUG_MODE) {
            checkParameter(reportItem, param, fixInfo);
        }

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportParameter: %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Converts the business id to a numeric product id for reverse geocoding, using 260 when the
     * id is not a valid integer. For example, bizId "abc" yields productid 260, and the acckey
     * derived later follows that value. All other ReverseParam fields keep the values the new
     * object starts with.
     */
    private static ReverseParam getRevereParam(LatLng latLng, String bizId) {
        ReverseParam rvp = new ReverseParam();
        try {
            rvp.productid = Integer.parseInt(bizId);
        } catch (NumberFormatException e) {
            rvp.productid = 260;
        }
        rvp.reverseLat = latLng.latitude;
        rvp.reverseLng = latLng.longitude;
        return rvp;
    }

    /**
     * Builds the reverse-geocoding request for one coordinate. Most fields come straight from the
     * ReverseParam object, booleans are sent as 1 or 0, and the access key is derived from the
     * resolved product id.
     */
    public static HashMap<String, Object> getReverseParameter(Context context, LatLng latLng, String bizId) {
        ReverseParam rvp = getRevereParam(latLng, bizId);
        // 逆地址 反向地址编码
        HashMap<String, Object> param = new HashMap<>();
        if (rvp == null) {
            return param;
        }
        param.put("if_version", 1);
        param.put("productid", rvp.productid);
        param.put("datatype", rvp.isPassenger);
        param.put("maptype", rvp.mapType);
        param.put("from_lng", rvp.reverseLng);
        param.put("from_lat", rvp.reverseLat);
        param.put("plng", rvp.userLng);
        param.put("plat", rvp.userLat);
        param.put("is_history", convertBoolean(rvp.isHistory));
        param.put("is_filter_recom", convertBoolean(rvp.isFilterRecom));

        param.put("is_fence", convertBoolean(rvp.isFence));
        param.put("passengerid", rvp.passengerId);
        param.put("strategy", rvp.strategy);
        param.put("sdkmaptype", rvp.mapSdkType);
        param.put("acckey", CommonUtil.bizIdToAcckey(rvp.productid));
        // This second put replaces the datatype set from isPassenger above, so the value sent is
        // the string "1".
        param.put("datatype", "1");
        if (context != null) {
            param.put("model", WsgSecInfo.model(context.getApplicationContext()));
        }

        if (null != rvp.maplevel && !TextUtils.isEmpty(rvp.maplevel)) {
            param.put("maplevel", rvp.maplevel);
        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReverseParameter: %s", CommonUtil.getCurrentParam(param));
        return param;
    }

    /**
     * Writes the fixed product id and access key shared by the report, update and history
     * requests, overwriting whatever those keys held. Callers rely on this being their last write
     * to either key.
     */
    private static void putNewFourDepartmentAcckey(HashMap param) {
        param.put("productid", 30000);
        param.put("acckey", "YOUR_ACC_KEY");
    }

    private static int convertBoolean(boolean a) {
        return a ? 1 : 0;
    }

    /**
     * Maps a VerificationEventParam onto request keys. String fields are copied only when
     * non-empty, and lang defaults to zh-CN. usertype, mid, mresult, route_id, duration, order_id
     * and mtype are put unconditionally, whatever their value.
     */
    public static HashMap<String, Object> getVerificationEventParam(VerificationEventParam param) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(param.productId)) {
            params.put("product_id", param.productId);
        }
        if (!TextUtils.isEmpty(param.accKey)) {
            params.put("acc_key", param.accKey);
        }
        if (!TextUtils.isEmpty(param.appVersion)) {
            params.put("app_version", param.appVersion);
        }
        if (!TextUtils.isEmpty(param.platform)) {
            params.put("platform", param.platform);
        }
        if (!TextUtils.isEmpty(param.appId)) {
            params.put("app_id", param.appId);
        }
        if (!TextUtils.isEmpty(param.requesterType)) {
            params.put("requester_type", param.requesterType);
        }
        if (!TextUtils.isEmpty(param.token)) {
            params.put("token", param.token);
        }
        if (!TextUtils.isEmpty(param.lang)) {
            params.put("lang", param.lang);
        } else {
            params.put("lang", "zh-CN");
        }
        if (!TextUtils.isEmpty(param.callerId)) {
            params.put("caller_id", param.callerId);
        }
        if (!TextUtils.isEmpty(param.extendParam)) {
            params.put("extend_param", param.extendParam);
        }
        if (!TextUtils.isEmpty(param.apiName)) {
            params.put("api_name", param.apiName);
        }
        if (!TextUtils.isEmpty(param.op)) {
            params.put("op", param.op);
        }
        if (!TextUtils.isEmpty(param.userId)) {
            params.put("userid", param.userId);
        }
        params.put("usertype", param.userType);
        params.put("mid", param.mid);
        params.put("mresult", param.result);
        params.put("route_id", param.route_id);
        if (!TextUtils.isEmpty(param.logid)) {
            params.put("logid", param.logid);
        }
        params.put("duration", param.duration);
        params.put("order_id", param.order_id);
        params.put("mtype", param.mType);

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", " getVerificationEventParam: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * 是否使用二级类型上传，如果是，就用subReportType替换key对应的值并且添加特殊参数
     */
    private static boolean checkToReplaceWithSubTypeAndAddSpecialParameter(String key, ReportItem reportItem, HashMap<String, Object> param) {

        // The lookup runs only in single-select mode and only when the item has parallel options.
        // It returns true when the key was replaced: for example, a selected leaf with
        // sub_report_type "7" and no parameter_name turns reporttype into "7".
        if (!Constant.SUPPORT_MULTI_SELECT && !reportItem.showInfo.parallel_list.isEmpty()) {
            String subReportType = getSubTypeIDAndSpecialParameter(param, reportItem.showInfo.parallel_list);
            LogUtils.e("ReportJoey", "subReportType:" + subReportType);
            // Both null (nothing selected) and the empty string (empty list) count as no sub-type,
            // leaving the key's existing value in place.
            boolean useSub = !TextUtils.isEmpty(subReportType);
            if (useSub) {
                param.put(key, subReportType);
            }
            return useSub;
        } else {
            return false;
        }
    }

    /**
     * 获取子一级的子选项id并且设置特殊参数,如果列表为空就返回""
     * @param parallelArrayList      单个parallel中的子list
     * @return                      subReportType
     */
    private static String getSubTypeIDAndSpecialParameter(HashMap<String, Object> param, ArrayList<ItemShowInfo.ParallelItemInfo> parallelArrayList) {
        // A null or empty list yields the empty string, while a non-empty list with no selected
        // leaf yields null. Callers must treat both as no sub-type.
        if (parallelArrayList == null || parallelArrayList.isEmpty()) {
            LogUtils.e("ReportJoey", "Get sub item it error.");
            return "";
        }
        String subReportType = null;
        // Scans every parallel group and every selected report in it. A selected report with its
        // own nested list is searched recursively and the scan goes on. A selected leaf with a
        // parameter_name adds that name, with its sub_report_type as the value, as an extra
        // request key, and any other selected leaf becomes the sub-type. Each break leaves only
        // the current group's report list, so later groups are still scanned and the last sub-type
        // found is returned.
        for (ItemShowInfo.ParallelItemInfo item : parallelArrayList) {
            if (item.report_list != null && !item.report_list.isEmpty()) {
                for (ItemShowInfo.EventItemInfo report : item.report_list) {
                    if (report!=null && report.is_selected) {
                        if (report.parallel_list != null && !report.parallel_list.isEmpty()) {
                            // 递归处理下一级，继续查找同级的其他选中项
                            subReportType = getSubTypeIDAndSpecialParameter(param, report.parallel_list);
                        } else if (!TextUtils.isEmpty(report.parameter_name)) {
                            param.put(report.parameter_name, report.sub_report_type);
                            LogUtils.e("ReportJoey", "Get special parameter:%s, value:%s", report.parameter_name, report.sub_report_type);
                            break;
                        } else {
                            subReportType = report.sub_report_type;
                            LogUtils.e("ReportJoey", "Get parameter_name null title:%s, value:%s", report.sub_report_title, report.sub_report_type);
                            break;
                        }
                    }
                }
            }
        }
        return subReportType;
    }


    /**
     * Creates the RPC service for clazz and the base URL, then returns a JDK dynamic proxy that
     * implements every interface of the created instance and forwards each call through
     * ProxyLogService. The created instance must implement RpcServiceFetchConfig, or the cast
     * throws ClassCastException.
     */
    public static RpcServiceFetchConfig getRpcService(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceFetchConfig) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }


    /**
     * Same proxy construction, typed for RpcServiceEventVote, so the created instance must
     * implement that interface.
     */
    public static RpcServiceEventVote getRpcService1(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceEventVote) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * Same proxy construction, typed for RpcServiceBubbleReport.
     */
    public static RpcServiceBubbleReport getRpcBubbleService(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceBubbleReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * Same proxy construction, typed for RpcServiceLiveViewReport.
     */
    public static RpcServiceLiveViewReport getRpcLiveViewService(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceLiveViewReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }


    /**
     * Fixes the service class to RpcServiceReport, so callers pass only the base URL.
     */
    public static RpcServiceReport getRpcService(Context context, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceReport.class, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * Debug-only check for getReportParameter. It logs every entry, then throws ReportException
     * with ERROR_CODE_PARAMETER if any listed key is present with a null value. Absent keys pass,
     * so a report without a location fix is not rejected for missing locationx or locationy.
     */
    private static void checkParameter(ReportItem item, HashMap<String, Object> parameter, FixInfo fixInfo) {
        LogUtils.d("ReportJoey", "Params size:%d", parameter.size());
        for (Map.Entry<String, Object> stringObjectEntry : parameter.entrySet()) {
            String key = stringObjectEntry.getKey();
            Object value = stringObjectEntry.getValue();
            if (Constant.DEBUG_MODE) {
                LogUtils.d("ReportJoey", "parameters:(" + key + ":" + value + ")");
            }
        }

        List list = Arrays.asList("imei", "reporttype", "orderid", "locationx", "locationy", "citycode");
        for (Map.Entry<String, Object> stringObjectEntry : parameter.entrySet()) {
            String key = stringObjectEntry.getKey();
            if (list.contains(key) && stringObjectEntry.getValue() == null) {
                throw new ReportException(ReportException.ERROR_CODE_PARAMETER, key + " should not be null.");
            }
        }
    }

    /**
     * Invocation handler that forwards every proxied call unchanged to the wrapped service
     * instance held in sub.
     */
    public static class ProxyLogService implements InvocationHandler {
        private Object sub;

        public ProxyLogService(Object sub) {
            this.sub = sub;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // An exception thrown by the target comes out of Method.invoke wrapped in
            // InvocationTargetException and leaves this method in that form.
            return method.invoke(sub, args);
        }

        private static int size(Object[] os) {
            return os == null ? 0 : os.length;
        }

        /**
         * Logs each non-null argument as JSON under the method name, skipping RpcService.Callback
         * arguments. Argument arrays that are null or empty log nothing.
         */
        private void showParamsLog(Method method, Object[] args) {
            String methodName = method == null ? "" : method.getName();
            final int len = size(args);
            if (len > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < len; i++) {
                    Object object = args[i];
                    if (object != null
                            && !(object instanceof RpcService.Callback)) {
                        Log.d("ProxyLogService", "request:" + methodName + "--" + gson.toJson(object));
                    }
                }
            }
        }
    }

    /**
     * Same proxy construction, typed for RpcServiceComment.
     */
    public static RpcServiceComment getCommentRpcService(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceComment) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * Same proxy construction, typed for RpcServiceCarCircle.
     */
    public static RpcServiceCarCircle getCarCircleRpcService(Context context, Class<? extends RpcService> clazz, String baseUrl) {
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        return (RpcServiceCarCircle) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * The client token travels under the key "ticket", next to the event id and business type.
     */
    public static HashMap<String, Object> getFetchCommentParameter(FixInfo fixInfo, long eventId, int bizType) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("ticket", fixInfo.getToken());
        parameter.put("id", eventId);
        parameter.put("bizType", bizType);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchCommentParameter: %s", CommonUtil.getCurrentParam(parameter));
        return parameter;
    }

    public static HashMap<String, Object> getFetchCommentConfigParameter(String ticket) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("ticket", ticket);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchCommentConfigParameter: %s", CommonUtil.getCurrentParam(parameter));
        return parameter;
    }

    /**
     * Takes no input, because the allocation key it sends is constant.
     */
    public static HashMap<String, Object> getFetchGroupIdParameter() {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("alloc_key", "map_event_group");
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchGroupIdParameter: %s", CommonUtil.getCurrentParam(parameter));
        return parameter;

    }

    /**
     * Fills a comment request object directly from the arguments, with no validation and no
     * logging.
     */
    public static ExpPostCommentRequest getPostCommentRequest(String content,long eventId,int bizType){
        ExpPostCommentRequest request = new ExpPostCommentRequest();
        request.setBiz_type(bizType);
        request.setEvent_id(eventId);
        request.setContent_text(content);
        return request;
    }

    /**
     * uid must be a decimal string that fits in a long, or Long.parseLong throws
     * NumberFormatException. Add and delete requests are built with the same fields, so only the
     * endpoint they are sent to tells them apart.
     */
    public static ExpGreatRequest getAddGreatRequest(String entry_id,int bizType,String uid){
        ExpGreatRequest greatRequest = new ExpGreatRequest();
        greatRequest.setBiz_type(bizType);
        greatRequest.setEntry_id(entry_id);
        greatRequest.setRelate_type(2);//点赞固定type
        greatRequest.setUid(Long.parseLong(uid));
        return greatRequest;
    }
    /**
     * Same fields as getAddGreatRequest, including relate type 2 and the numeric uid requirement.
     */
    public static ExpGreatRequest getDelGreatRequest(String entry_id,int bizType,String uid){
        ExpGreatRequest greatRequest = new ExpGreatRequest();
        greatRequest.setBiz_type(bizType);
        greatRequest.setEntry_id(entry_id);
        greatRequest.setRelate_type(2);//点赞固定type
        greatRequest.setUid(Long.parseLong(uid));
        return greatRequest;
    }
}
