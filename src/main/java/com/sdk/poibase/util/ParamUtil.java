/*
 * Copies request settings between the poi parameter classes so one component's input can drive
 * another request. Each method builds a new target, returns an empty one for null input, and
 * copies fields one by one, renaming them where the names differ. User identity (user id, token,
 * phone) comes from getUserInfoCallback where the source has one set. The PoiSelectParam
 * conversions fall back to the plain fields when a callback value is empty, and the SceneInfoParam
 * conversion falls back from userId to passengerId.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.scene.SceneInfoParam;

/**
 *
 * poi参数转换
 */
public class ParamUtil {

    /**
     * Copies the plain fields first and then lets the callback overwrite userId, token and
     * phoneNum. Any of those that come back empty are refilled from the plain fields. Example:
     * callback uid "" with selectParam.userId "42" gives "42", while callback uid "7" wins over
     * "42". city_id is stored as cityId.
     */
    public static GuessDestSwitchParam getGuessDestSwitchParamFromPoiSelectParam(PoiSelectParam selectParam) {
        GuessDestSwitchParam guessDestSwitchParam = new GuessDestSwitchParam();
        if(selectParam == null)return guessDestSwitchParam;
        guessDestSwitchParam.productid = selectParam.productid;
        guessDestSwitchParam.accKey = selectParam.accKey;
        guessDestSwitchParam.mapType = selectParam.mapType;
        guessDestSwitchParam.coordinateType = selectParam.coordinateType;
        guessDestSwitchParam.requesterType = selectParam.requesterType;
        guessDestSwitchParam.searchTargetAddress = selectParam.searchTargetAddress;
        guessDestSwitchParam.currentAddress = selectParam.currentAddress;
        guessDestSwitchParam.phoneNum = selectParam.phoneNum;
        guessDestSwitchParam.token = selectParam.token;
        guessDestSwitchParam.callerId = selectParam.callerId;
        guessDestSwitchParam.passengerType = selectParam.passengerType;
        guessDestSwitchParam.extendParam = selectParam.extendParam;
        guessDestSwitchParam.isGlobalRequest = selectParam.isGlobalRequest;
        guessDestSwitchParam.lang = selectParam.lang;
        //兼容业务方设置userid等没有使用getUserInfoCallback的情况
        if(selectParam.getUserInfoCallback != null) {
            guessDestSwitchParam.userId = selectParam.getUserInfoCallback.getUid();
            guessDestSwitchParam.token = selectParam.getUserInfoCallback.getToken();
            guessDestSwitchParam.phoneNum = selectParam.getUserInfoCallback.getPhoneNumber();
        }
        // These fallbacks run even without a callback. In that case token and phoneNum were
        // already copied above, and only userId, which this method has not set yet, is filled
        // here.
        if(TextUtils.isEmpty(guessDestSwitchParam.userId)){
            guessDestSwitchParam.userId = selectParam.userId;
        }
        if(TextUtils.isEmpty(guessDestSwitchParam.phoneNum)){
            guessDestSwitchParam.phoneNum = selectParam.phoneNum;
        }
        if(TextUtils.isEmpty(guessDestSwitchParam.token)){
            guessDestSwitchParam.token = selectParam.token;
        }
        guessDestSwitchParam.accessKeyId = selectParam.accessKeyId;
        guessDestSwitchParam.cityId = selectParam.city_id;
        return guessDestSwitchParam;
    }

    /**
     * Copies the AddressParam fields that PoiSelectParam shares, renaming coordinate_type and
     * requester_type. The callbacks are assigned by reference, so both parameter objects share the
     * same callback instances.
     */
    public static PoiSelectParam getPoiSelectParamFromAddressParam(AddressParam param) {
        if(param == null)return new PoiSelectParam();
        PoiSelectParam result = new PoiSelectParam();
        //PoiSelectParam只存在于地址相关的组件，不存在的参数为空
        result.city_id = param.city_id;
        result.departure_time = param.departure_time;
        result.query = param.query;
        result.order_type = param.order_type;
        result.assist = param.assist;
        result.mansearch = param.mansearch;
        result.is_no_cache = param.is_no_cache;
        result.is_test = param.is_test;
        result.productid = param.productid;
        result.accKey = param.accKey;
        result.mapType = param.mapType;
        result.coordinateType = param.coordinate_type;
        result.requesterType = param.requester_type;
        result.currentAddress = param.currentAddress;
        //使用组合poi对RpcPoi进行封装
        RpcPoi rpcPoi = new RpcPoi(param.targetAddress);
        // The target address becomes the start point of the selection, wrapped first as an RpcPoi
        // and then in a point pair.
        result.startPoiAddressPair = new PoiSelectPointPair(rpcPoi);
        result.addressType = param.addressType;
        result.showSelectCity = param.showSelectCity;
        result.canSelectCity = param.canSelectCity;
        result.isCrossCity = param.isCrossCity;
        result.showAllCity = param.showAllCity;
        result.fontScale = param.fontScale;
        result.hideHomeCompany = param.hideHomeCompany;
        result.isGlobalRequest = param.isGlobalRequest;
        result.searchHint = param.searchHint;
        result.passengerType = param.passengerType;
        result.managerCallback = param.managerCallback;
        result.getUserInfoCallback = param.getUserInfoCallback;
        result.setCities(result.getCities());
        result.isDisplayTrafficReport = param.isDisplayTrafficReport;
        result.lang = param.lang;
        return result;
    }

    /**
     * User identity here comes only from the callback. With no callback, phoneNum, token and
     * userId keep whatever defaults BatchUpdateParam gives them. targetAddress maps to
     * searchTargetAddress, and extendParams maps to extendParam.
     */
    public static BatchUpdateParam getBatchUpdateParamFromAddressParam(AddressParam param) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(param == null)return batchUpdateParam;
        batchUpdateParam.productid = param.productid;
        batchUpdateParam.accKey = param.accKey;//存在
        batchUpdateParam.mapType = param.mapType;
        batchUpdateParam.coordinateType = param.coordinate_type;
        batchUpdateParam.requesterType = param.requester_type;
        batchUpdateParam.searchTargetAddress = param.targetAddress;
        batchUpdateParam.currentAddress = param.currentAddress;
        batchUpdateParam.callerId = param.callerId;//存在
        batchUpdateParam.passengerType = param.passengerType;//存在
        batchUpdateParam.extendParam = param.extendParams;//存在
        batchUpdateParam.isGlobalRequest = param.isGlobalRequest;
        batchUpdateParam.lang = param.lang;//存在
        batchUpdateParam.accessKeyId = param.accessKeyId;
        // Each getter result is stored as returned, even when empty, because this conversion has
        // no fallback to plain identity fields.
        if(param.getUserInfoCallback != null) {
            batchUpdateParam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
            batchUpdateParam.token = param.getUserInfoCallback.getToken();
            batchUpdateParam.userId = param.getUserInfoCallback.getUid();
        }
        batchUpdateParam.addressType = param.addressType;//存在
        return batchUpdateParam;
    }

    /**
     * Follows the same steps as the guess-destination conversion: plain fields first, then
     * callback values, then plain fields again for any empty identity value. addressType is copied
     * as well.
     */
    public static BatchUpdateParam getBatchUpdateParamFromPoiSelectParam(PoiSelectParam selectParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(selectParam == null) return batchUpdateParam;
        batchUpdateParam.productid = selectParam.productid;
        batchUpdateParam.accKey = selectParam.accKey;
        batchUpdateParam.mapType = selectParam.mapType;
        batchUpdateParam.coordinateType = selectParam.coordinateType;
        batchUpdateParam.requesterType = selectParam.requesterType;
        batchUpdateParam.searchTargetAddress = selectParam.searchTargetAddress;
        batchUpdateParam.currentAddress = selectParam.currentAddress;
        batchUpdateParam.phoneNum = selectParam.phoneNum;
        batchUpdateParam.token = selectParam.token;
        batchUpdateParam.callerId = selectParam.callerId;
        batchUpdateParam.passengerType = selectParam.passengerType;
        batchUpdateParam.extendParam = selectParam.extendParam;
        batchUpdateParam.isGlobalRequest = selectParam.isGlobalRequest;
        batchUpdateParam.lang = selectParam.lang;
        //兼容业务方设置userid等没有使用getUserInfoCallback的情况
        if(selectParam.getUserInfoCallback != null) {
            batchUpdateParam.userId = selectParam.getUserInfoCallback.getUid();
            batchUpdateParam.token = selectParam.getUserInfoCallback.getToken();
            batchUpdateParam.phoneNum = selectParam.getUserInfoCallback.getPhoneNumber();
        }
        // Example: a callback token of "" with selectParam.token "t1" restores "t1", while a
        // non-empty callback token is kept.
        if(TextUtils.isEmpty(batchUpdateParam.userId)){
            batchUpdateParam.userId = selectParam.userId;
        }
        if(TextUtils.isEmpty(batchUpdateParam.phoneNum)){
            batchUpdateParam.phoneNum = selectParam.phoneNum;
        }
        if(TextUtils.isEmpty(batchUpdateParam.token)){
            batchUpdateParam.token = selectParam.token;
        }
        batchUpdateParam.accessKeyId = selectParam.accessKeyId;
        batchUpdateParam.addressType = selectParam.addressType;
        return batchUpdateParam;
    }

    /**
     * Scene parameters carry no callback, so identity values are copied straight from the plain
     * fields.
     */
    public static BatchUpdateParam getBatchUpdateParamFromSceneInfoParam(SceneInfoParam sceneInfoParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(sceneInfoParam == null)return batchUpdateParam;
        batchUpdateParam.productid = sceneInfoParam.productid;
        batchUpdateParam.accKey = sceneInfoParam.accKey;
        batchUpdateParam.mapType = sceneInfoParam.mapType;
        batchUpdateParam.coordinateType = sceneInfoParam.coordinateType;
        batchUpdateParam.requesterType = sceneInfoParam.requesterType;
        batchUpdateParam.searchTargetAddress = sceneInfoParam.searchTargetAddress;
        batchUpdateParam.currentAddress = sceneInfoParam.currentAddress;
        batchUpdateParam.phoneNum = sceneInfoParam.phoneNum;
        batchUpdateParam.token = sceneInfoParam.token;
        batchUpdateParam.callerId = sceneInfoParam.callerId;
        batchUpdateParam.passengerType = sceneInfoParam.passengerType;
        batchUpdateParam.extendParam = sceneInfoParam.extendParam;
        batchUpdateParam.isGlobalRequest = sceneInfoParam.isGlobalRequest;
        batchUpdateParam.lang = sceneInfoParam.lang;
        batchUpdateParam.userId = sceneInfoParam.userId;
        batchUpdateParam.token = sceneInfoParam.token;
        batchUpdateParam.phoneNum = sceneInfoParam.phoneNum;
        batchUpdateParam.accessKeyId = sceneInfoParam.accessKeyId;
        // An empty userId is filled from passengerId. Example: userId null and passengerId "p9"
        // give userId "p9".
        if(TextUtils.isEmpty(batchUpdateParam.userId)){
            batchUpdateParam.userId = sceneInfoParam.passengerId;
        }
        return batchUpdateParam;
    }
}
