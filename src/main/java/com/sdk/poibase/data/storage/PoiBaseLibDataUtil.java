/*
 * Converts between RpcPoi objects and stored recommendation rows that keep the whole POI as a Gson
 * JSON string in rpc_content. insertWithRemoveUnUseProperties builds a trimmed copy of a POI and
 * insertConvertRpcPoi2DataEntity turns a POI into a row. translateRpcPoi parses rows back into
 * POIs, and getBatchRecDataParam sorts rows into business and address-type groups for a batch
 * update.
 */
package com.sdk.poibase.data.storage;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiBaseLibDataUtil {
    /**
     * Icon URLs set as poi_left_icon on trimmed POIs: the dolphin caller gets the second one and
     * any other caller gets the first.
     */
    public static final String KEY_PROJECT_CAR_HAILING_LEFT_ICON = "https://cdn.example/static/img/QDKEyf7FwI1627973501749.png";
    public static final String KEY_PROJECT_DOLPHIN_LEFT_ICON = "https://cdn.example/static/img/3mMOPK40ju1611284582857.png";

    public static final String CALLER_ANY_CAR = "anycar";
    public static final String CALLER_DOLPHIN = "dolphin";

    public static final int REC_SWITCH_CLOSE = 0; //推荐地址开关状态 关闭
    public static final int REC_SWITCH_OPEN = 1; //推荐地址开关状态 正常

    /**
     * Sync states stored in a row's status and copied onto each POI in getBatchRecDataParam.
     */
    public static final int POI_STATUS_NO_SYNC = 0;//未同步
    public static final int POI_STATUS_SYNC = 1;//已同步
    public static final int POI_STATUS_DELETE = 2;//删除

    public static final int POI_TYPE_START = 1;//起点
    public static final int POI_TYPE_END = 2;//终点


    /**
     * 控制推荐地址最多展示条数
     */
    public static final int CAR_HAILING_REC_DATA_SHOW_COUNT = 15;

    /**
     * 本地存储推荐地址最大个数
     */
    public static final int MAX_REC_DATA_STORE_COUNT = 100;

    /**
     * 单个poiEntity 转成用于插入数据的entity 里面包含去除多余属性后的rpcpoi
     *
     * @param rpcPoi
     * @param userId
     * @param addressType
     * @param businessId
     * @param isSync      类型是否同步成功过
     * @return
     */
    public static PoiBaseLibDataBaseEntityForRecNew insertConvertRpcPoi2DataEntity(RpcPoi rpcPoi, String userId,
                                                                                   int addressType, String businessId,
                                                                                   boolean isSync) {
        // Returns null instead of a row when there is no POI or base info, so callers must check
        // the result.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }

        PoiBaseLibDataBaseEntityForRecNew entityForRec = new PoiBaseLibDataBaseEntityForRecNew();
        entityForRec.setPoi_id(rpcPoi.base_info.poi_id);
        entityForRec.setDisplayname(rpcPoi.base_info.displayname);
        entityForRec.setAddress(rpcPoi.base_info.address);
        entityForRec.setCity_id(rpcPoi.base_info.city_id);
        entityForRec.setCity_name(rpcPoi.base_info.city_name);

        entityForRec.setUser_id(userId);
        entityForRec.setAddressType(addressType);
        entityForRec.setBusiness_id(businessId);
        entityForRec.setLang(rpcPoi.lang);

        if (isSync) {
            entityForRec.setStatus(POI_STATUS_SYNC);
        } else {
            entityForRec.setStatus(POI_STATUS_NO_SYNC);
        }

        // When recId is empty, poi_id is copied into the caller's own rpcPoi. This makes the
        // serialized JSON and the row carry the same rec id.
        if (!TextUtils.isEmpty(rpcPoi.base_info.recId)) {
            entityForRec.setRec_id(rpcPoi.base_info.recId);
        } else {
            rpcPoi.base_info.recId = rpcPoi.base_info.poi_id;
            entityForRec.setRec_id(rpcPoi.base_info.recId);
        }

        // The time is in seconds, cut to int: 5,000 ms becomes 5. The same value goes into the row
        // and into rpcPoi.saveTime, so the JSON matches the row.
        int currentSaveTime = (int) (System.currentTimeMillis() / 1000);
        entityForRec.setSaveTime(currentSaveTime);
        rpcPoi.saveTime = currentSaveTime;
        // Serializing comes after recId and saveTime are set on rpcPoi, so the stored JSON
        // includes both.
        Gson gson = new Gson();
        String rpc_content = gson.toJson(rpcPoi);
        entityForRec.setRpc_content(rpc_content);

        return entityForRec;
    }


    //过滤 rpcPoi中多余的属性
    public static RpcPoi insertWithRemoveUnUseProperties(RpcPoi poi, String caller) {

        // poi must not be null because its fields are read directly. The copy starts with empty
        // base and extend info objects.
        RpcPoi addPoi = new RpcPoi();
        addPoi.base_info = new RpcPoiBaseInfo();
        addPoi.extend_info = new RpcPoiExtendInfo();

        // Without source extend info, the copy keeps an empty extend info with no icon or
        // pointOpType.
        if (poi.extend_info != null) {
            addPoi.extend_info.jumpInfo = poi.extend_info.jumpInfo;
            addPoi.extend_info.enableEnterConfirmDropOffPage = poi.extend_info.enableEnterConfirmDropOffPage;
            addPoi.extend_info.transitList = poi.extend_info.transitList;

            if(addPoi.extend_info.jumpInfo != null) {
                // jumpInfo is the same object as the source's, so setting its content here also
                // changes it in the input poi.
                addPoi.extend_info.jumpInfo.content = "路线";
            }

            addPoi.extend_info.pointOpType = "1";

            addPoi.extend_info.displayname_attribute = null;
            addPoi.extend_info.distance = "";
            addPoi.sub_poi_list = null;
            addPoi.extend_info.enableEnterConfirmDropOffPage = poi.extend_info.enableEnterConfirmDropOffPage;
            // Any caller other than "dolphin", including null, gets the car-hailing icon.
            addPoi.extend_info.poi_left_icon = CALLER_DOLPHIN.equals(caller) ?
                    KEY_PROJECT_DOLPHIN_LEFT_ICON : KEY_PROJECT_CAR_HAILING_LEFT_ICON;
        }

        if (poi.base_info != null) {
            addPoi.base_info.canonicalCountryCode = poi.base_info.canonicalCountryCode;
            addPoi.base_info.coordinate_type = poi.base_info.coordinate_type;
            addPoi.base_info.city_id = poi.base_info.city_id;
            addPoi.base_info.countryCode = poi.base_info.countryCode;
            addPoi.base_info.lng = poi.base_info.lng;
            addPoi.base_info.city_name = poi.base_info.city_name;

            addPoi.base_info.displayname = poi.base_info.displayname;
            addPoi.base_info.categoryCode = poi.base_info.categoryCode;
            addPoi.base_info.addressAll = poi.base_info.addressAll;
            addPoi.base_info.countryId = poi.base_info.countryId;
            addPoi.base_info.poi_id = poi.base_info.poi_id;
            addPoi.base_info.lat = poi.base_info.lat;
            addPoi.base_info.srctag = poi.base_info.srctag;
            addPoi.base_info.type = poi.base_info.type;
            addPoi.base_info.specialPoiTag = poi.base_info.specialPoiTag;
            // Tags the source as local only once: "sug" becomes "sug_local", while "sug_local" and
            // an empty tag stay as they are.
            if (!TextUtils.isEmpty(addPoi.base_info.srctag) && !addPoi.base_info.srctag.endsWith("_local")) {
                addPoi.base_info.srctag += "_local";
            }
            addPoi.base_info.address = poi.base_info.address;
        }

        // lang is copied even when base or extend info is missing.
        addPoi.lang = poi.lang;

        return addPoi;
    }


    /**
     * Returns an empty list for null or empty input. The try wraps the whole loop, so a row that
     * fails to parse ends the loop: with three rows and a bad second one, only the first POI is
     * returned.
     */
    public static ArrayList<RpcPoi> translateRpcPoi(List<PoiBaseLibDataBaseEntityForRecNew> poiInfoList) {
        ArrayList<RpcPoi> list = new ArrayList<RpcPoi>();

        if (CollectionUtil.isEmpty(poiInfoList)) {
            return list;
        }

        try {
            Gson gson = new Gson();
            String rpcPoiStr;
            for (int i = 0; i < poiInfoList.size(); i++) {
                rpcPoiStr = poiInfoList.get(i).getRpc_content();
                RpcPoi rpcPoi = gson.fromJson(rpcPoiStr, RpcPoi.class);
                list.add(rpcPoi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<BatchUpdateParam.BatchPoiInfoParam> getBatchRecDataParam(List<PoiBaseLibDataBaseEntityForRecNew> records) {

        List<BatchUpdateParam.BatchPoiInfoParam> batchPoiInfoParamList = new ArrayList<>();

        // With null or empty input the list is empty, without the four groups.
        if (CollectionUtil.isEmpty(records)) {
            return batchPoiInfoParamList;
        }

        // Always returns these four groups, for anycar and dolphin start and end, even when some
        // are empty.
        BatchUpdateParam.BatchPoiInfoParam mCarHailingAddrParamStart = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_START);
        BatchUpdateParam.BatchPoiInfoParam mCarHailingAddrParamEnd = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_END);

        BatchUpdateParam.BatchPoiInfoParam mDolphinAddrParamStart = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_START);
        BatchUpdateParam.BatchPoiInfoParam mDolphinAddrParamEnd = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_END);

        batchPoiInfoParamList.add(mCarHailingAddrParamStart);
        batchPoiInfoParamList.add(mCarHailingAddrParamEnd);
        batchPoiInfoParamList.add(mDolphinAddrParamStart);
        batchPoiInfoParamList.add(mDolphinAddrParamEnd);

        // An exception partway through leaves the groups filled only with the rows before it, and
        // all four groups are still returned.
        try {
            Gson gson = new Gson();
            String rpcPoiStr;

            for (PoiBaseLibDataBaseEntityForRecNew entity : records) {
                rpcPoiStr = entity.getRpc_content();
                RpcPoi rpcPoi = gson.fromJson(rpcPoiStr, RpcPoi.class);
                // The row's status replaces whatever status was serialized in the JSON.
                rpcPoi.status = entity.getStatus();

                // Car-hailing rows match PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING, while
                // dolphin rows match the caller name. Rows with any other business id or address
                // type are left out of every group.
                if (PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING.equals(entity.getBusiness_id())) {
                    if (POI_TYPE_START == entity.getAddressType()) {
                        mCarHailingAddrParamStart.addPoi(rpcPoi);
                    } else if (POI_TYPE_END == entity.getAddressType()) {
                        mCarHailingAddrParamEnd.addPoi(rpcPoi);
                    }
                } else if (CALLER_DOLPHIN.equals(entity.getBusiness_id())) {
                    if (POI_TYPE_START == entity.getAddressType()) {
                        mDolphinAddrParamStart.addPoi(rpcPoi);
                    } else if (POI_TYPE_END == entity.getAddressType()) {
                        mDolphinAddrParamEnd.addPoi(rpcPoi);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batchPoiInfoParamList;
    }


}
