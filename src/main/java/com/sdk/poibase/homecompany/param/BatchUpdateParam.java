/*
 * Builds the request for a batch sync of address data. The query parameters are the common
 * parameters plus the switch, version, scene and search-switch fields. The body carries the home
 * POI, the company POI and grouped POI lists, each rendered as a JSON string. Callers fill the
 * public fields and add POIs through BatchPoiInfoParam.addPoi; getParamMap and getBodyMap then
 * read those fields.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量增删改地址数据
 */

public class BatchUpdateParam extends CommonParam implements Serializable {
    public static final String REQUEST_SCENE_VALUE = "home_company";

    public static final String REQUEST_SEARCH_SCENE = "search_history";

    /**
     * 档位开关，0表示关闭，1表示开启
     */
    public int switchStatus;
    /**
     * 地址簿数据版本号
     */
    public int updateTime;
    /**
     * 接口返回的家数据
     */
    public RpcPoi homeInfo;
    /**
     * 接口返回的公司数据
     */
    public RpcPoi companyInfo;
    /**
     * 地址类型(默认为0)
     * 0: 家和公司
     * 1：搜索地址簿
     */
    public int addressType = 0;
    /**
     * 打开关闭搜索地址开关
     */
    public int searchSwitch;
    /**
     * 要同步的数据
     */
    public List<BatchPoiInfoParam> poi_info = new ArrayList<>();
    /**
     * 上报scene_val值
     * home_company表示家和公司场景
     * search_history表示搜索历史场景
     */
    public String requestScene;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        // Starts from the shared common parameters and adds this request's four fields under their
        // wire names.
        Map<String, Object> paramMap = getCommonParam(context);
        paramMap.put("home_company_switch", switchStatus);
        paramMap.put("update_time", updateTime);
        paramMap.put("request_scene", requestScene);
        paramMap.put("search_switch", searchSwitch);
        return paramMap;
    }

    @Override
    public HashMap<String, Object> getBodyMap() {
        // All three entries are strings, not nested JSON: a missing home or company becomes "" and
        // an empty poi list becomes "[]".
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("home_info", generatePoiJson(homeInfo));
        bodyMap.put("company_info", generatePoiJson(companyInfo));
        bodyMap.put("poi_info", generatePoiInfoJson(poi_info));
        return bodyMap;
    }

    /**
     * Sends a fixed subset of POI fields rather than the full object, renaming city_id to urbo and
     * srctag to src_tag. Returns "" for a null POI, a POI without base_info, or a JSONException.
     */
    private String generatePoiJson(RpcPoi rpcPoi) {
        JSONObject jsonObject = new JSONObject();
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return "";
        }
        try {
            jsonObject.put("poi_id", rpcPoi.base_info.poi_id);
            jsonObject.put("displayname", rpcPoi.base_info.displayname);
            jsonObject.put("address", rpcPoi.base_info.address);
            jsonObject.put("lat", rpcPoi.base_info.lat);
            jsonObject.put("lng", rpcPoi.base_info.lng);
            // curTimeMills is sent as the full long, without narrowing to int.
            jsonObject.put("update_time", rpcPoi.curTimeMills);
            jsonObject.put("status", rpcPoi.status);
            jsonObject.put("urbo", rpcPoi.base_info.city_id);
            jsonObject.put("src_tag", rpcPoi.base_info.srctag);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Example: one BatchPoiInfoParam("home_company", 0) holding two POIs, one of them without
     * base_info, yields [{"caller":"home_company","poi_type":0,"pois":[{...}]}] with a single
     * entry in pois.
     */
    private String generatePoiInfoJson(List<BatchPoiInfoParam> poi_info) {
        JSONArray poiInfoArray = new JSONArray();
        // Null or empty input yields "[]", so the body always holds a JSON array string.
        if (CollectionUtil.isEmpty(poi_info)) {
            return "[]";
        }
        try {
            // caller:poi_type 构成一个键值对
            for (BatchPoiInfoParam param : poi_info) {
                JSONObject poiInfo = new JSONObject();
                poiInfo.put("caller", param.caller);
                poiInfo.put("poi_type", param.poi_type);
                // 一组 poi
                JSONArray pois = new JSONArray();
                for (RpcPoi rpcPoi : param.pois) {
                    if (rpcPoi == null || rpcPoi.base_info == null) {
                        continue;
                    }
                    JSONObject poiBaseInfo = new JSONObject();
                    poiBaseInfo.put("poi_id", rpcPoi.base_info.poi_id);
                    poiBaseInfo.put("displayname", rpcPoi.base_info.displayname);
                    poiBaseInfo.put("address", rpcPoi.base_info.address);
                    poiBaseInfo.put("lat", rpcPoi.base_info.lat);
                    poiBaseInfo.put("lng", rpcPoi.base_info.lng);
                    // Grouped POIs report saveTime as update_time, while home and company report
                    // curTimeMills.
                    poiBaseInfo.put("update_time", rpcPoi.saveTime);
                    poiBaseInfo.put("status", rpcPoi.status);
                    poiBaseInfo.put("urbo", rpcPoi.base_info.city_id);
                    poiBaseInfo.put("src_tag", rpcPoi.base_info.srctag);
                    pois.put(poiBaseInfo);
                }
                poiInfo.put("pois", pois);
                poiInfoArray.put(poiInfo);
            }
        } catch (Exception e) {
            return "[]";
        }
        return poiInfoArray.toString();
    }

    @Override
    public String toString() {
        return "BatchUpdateParam{" +
                "productId=" + productid +
                ", accKey='" + accKey + '\'' +
                ", mapType='" + mapType + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", requesterType='" + requesterType + '\'' +
                ", searchTargetAddress=" + searchTargetAddress +
                ", currentAddress=" + currentAddress +
                ", phoneNum='" + phoneNum + '\'' +
                ", token='" + token + '\'' +
                ", callerId='" + callerId + '\'' +
                ", passengerType='" + passengerType + '\'' +
                ", extendParam='" + extendParam + '\'' +
                ", isGlobalRequest=" + isGlobalRequest +
                ", lang='" + lang + '\'' +
                ", userId='" + userId + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", switchStatus=" + switchStatus +
                ", updateTime=" + updateTime +
                ", requestScene='" + requestScene + '\'' +
                ", homeInfo=" + homeInfo +
                ", companyInfo=" + companyInfo +
                ", searchSwitch=" + searchSwitch +
                ", poi_info=" + poi_info +
                '}';
    }

    /**
     * One group of POIs for the request body, labelled by its caller and poi_type pair.
     */
    public static class BatchPoiInfoParam {
        /**
         * 请求调用方
         * 家和公司 caller=home_company
         */
        public String caller;
        /**
         * 场景为家和公司 poi_type = 0
         */
        public int poi_type;
        /**
         * poi 列表
         */
        public List<RpcPoi> pois = new ArrayList<>();

        public BatchPoiInfoParam() {

        }
        public BatchPoiInfoParam(String caller, int poi_type) {
            this.caller = caller;
            this.poi_type = poi_type;
        }

        /**
         * Recreates the list if the public field was set to null; null POIs are accepted here and
         * skipped during serialization.
         */
        public void addPoi(RpcPoi rpcPoi) {
            if (pois == null) {
                pois = new ArrayList<>();
            }
            pois.add(rpcPoi);
        }
    }
}
