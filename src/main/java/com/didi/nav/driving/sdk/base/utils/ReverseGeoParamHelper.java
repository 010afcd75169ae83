/*
 * Fills reverse-geocoding request parameters from a target point, an optional current point and a
 * POI id. A single static ReverseGeoParam is created on the first call with a non-null target and
 * reused after that. Provider-derived fields are filled once, while coordinates, coordinate type
 * and poiId are overwritten on every call. Every caller gets the same object back, which later
 * calls change.
 */
package com.didi.nav.driving.sdk.base.utils;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

public class ReverseGeoParamHelper {
    private static ReverseGeoParam mReverseGeoParam = null;
    private static final String DEFAULT_COORDINATE_TYPE = "gcj02";

    public static ReverseGeoParam getReverseGeoParam(LatLng currPoint, LatLng targetPoint, String poiId) {
        // A null target returns null and leaves the shared instance untouched.
        if (targetPoint == null) {
            return null;
        }
        // Values read from SelfDrivingProvider here are captured once, so later provider changes
        // are not picked up.
        if (mReverseGeoParam == null) {
            mReverseGeoParam = new ReverseGeoParam();
            mReverseGeoParam.getUserInfoCallback = new UserInfoCallback();
            mReverseGeoParam.mapType = "dmap";
            mReverseGeoParam.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
            mReverseGeoParam.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
            mReverseGeoParam.productid = SelfDrivingProvider.getBaseProvider().getProductId();
            mReverseGeoParam.lang = "zh-CN";
            mReverseGeoParam.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        }
        mReverseGeoParam.coordinate_type = DEFAULT_COORDINATE_TYPE;
        // 设置目标点信息
        if (mReverseGeoParam.targetAddress == null) {
            mReverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }
        mReverseGeoParam.targetAddress.lat = targetPoint.latitude;
        mReverseGeoParam.targetAddress.lng = targetPoint.longitude;
        mReverseGeoParam.targetAddress.coordinate_type = DEFAULT_COORDINATE_TYPE;
        // 设置当前点信息
        if (currPoint == null) {
            // Without a current point, the current address is the very same object as the target
            // address, not a copy.
            mReverseGeoParam.currentAddress = mReverseGeoParam.targetAddress;
        } else {
            mReverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            mReverseGeoParam.currentAddress.lat = currPoint.latitude;
            mReverseGeoParam.currentAddress.lng = currPoint.longitude;
            mReverseGeoParam.currentAddress.coordinate_type = DEFAULT_COORDINATE_TYPE;
        }
        // Assigned even when null, which clears the previous call's value.
        mReverseGeoParam.poiId = poiId;
        return mReverseGeoParam;
    }

}
