/*
 * Lazily created singleton that assembles request parameter objects for reverse geocoding and for
 * address recommendation, history, parking and favorites calls. It fills the common fields
 * (product id, access key, requester type, caller id, language, map type) from
 * SelfDrivingProvider's base provider. The current position comes from the last known location, or
 * else from a lat/lng cached in SelfDrivingPref, and is written into one shared RpcPoiBaseInfo
 * that every builder reuses. City data set on that object therefore carries over into later calls.
 * getReverseGeoParam likewise reuses a single ReverseGeoParam, and sendHistory is the one method
 * here that sends a request instead of returning parameters.
 */
package com.didi.nav.driving.sdk.params;

import android.content.Context;
import android.text.TextUtils;

import com.didi.address.search.result.SearchResultCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.UserInfoCallback;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

import java.io.IOException;

/**
 * 地址参数
 */

public class AddressHelper {
    private static final String TAG = "sdsdk-ReverseGeoParamHelper";

    public static final String DEFAULT_COORDINATE_TYPE = "gcj02";

    /**
     * Created on the first getInstance call and kept for the process lifetime.
     */
    private static AddressHelper INSTANCE;
    private ReverseGeoParam mReverseGeoParam;
    /**
     * Plain holders: only set and read through their accessors here, nothing else in this class
     * consults them.
     */
    private RpcPoiBaseInfo mTargetAddress;
    private RpcPoiBaseInfo mLastTargetAddressBySug;
    /**
     * Every current address this class returns is this same object, rewritten in place on each
     * lookup.
     */
    private RpcPoiBaseInfo mSugCurrentAddress;


    private AddressHelper() {

    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two racing threads from each creating one.
     */
    public static AddressHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AddressHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AddressHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void setTargetAddress(RpcPoiBaseInfo targetAddress) {
        this.mTargetAddress = targetAddress;
    }

    public RpcPoiBaseInfo getTargetAddress() {
        return this.mTargetAddress;
    }

    public void setLastTargetAddressBySug(RpcPoiBaseInfo targetAddressBySug) {
        this.mLastTargetAddressBySug = targetAddressBySug;
    }

    public RpcPoiBaseInfo getLastTargetAddressBySug() {
        return this.mLastTargetAddressBySug;
    }

    public ReverseGeoParam getReverseGeoParam(LatLng curLatLng, LatLng targetLatLng) {
        return getReverseGeoParam(curLatLng, targetLatLng, null);
    }

    /**
     * Returns null when targetLatLng is null; otherwise it returns the same shared ReverseGeoParam
     * every time, so a caller holding an earlier result sees it overwritten. For example, a call
     * with cur=null and target=(39.9, 116.4) leaves both currentAddress and targetAddress at
     * (39.9, 116.4).
     */
    public ReverseGeoParam getReverseGeoParam(LatLng curLatLng, LatLng targetLatLng, String poiId) {
        if (targetLatLng == null) {
            return null;
        }

        // Provider-derived fields are filled only once, on the first call; later provider changes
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
        if (mReverseGeoParam.targetAddress == null) {
            mReverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }
        mReverseGeoParam.targetAddress.lat = targetLatLng.latitude;
        mReverseGeoParam.targetAddress.lng = targetLatLng.longitude;
        mReverseGeoParam.targetAddress.coordinate_type = DEFAULT_COORDINATE_TYPE;
        // Without a current point, currentAddress becomes the same object as targetAddress, so
        // both carry the target coordinates.
        if (curLatLng == null) {
            mReverseGeoParam.currentAddress = mReverseGeoParam.targetAddress;
        } else {
            // A fresh object each time, so a previously aliased target is not overwritten through
            // currentAddress.
            mReverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            mReverseGeoParam.currentAddress.lat = curLatLng.latitude;
            mReverseGeoParam.currentAddress.lng = curLatLng.longitude;
            mReverseGeoParam.currentAddress.coordinate_type = DEFAULT_COORDINATE_TYPE;
        }
        // Assigned even when null so that an id from an earlier call does not stay on the shared
        // object.
        mReverseGeoParam.poiId = poiId;

        return mReverseGeoParam;
    }

    /**
     * Prefers the location manager's last known fix and falls back to the cached point; returns
     * null when the context is null or neither source has a point.
     */
    public RpcPoiBaseInfo getSugCurrentAddress(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "getSugCurrentAddress:error:context == null");
            return null;
        }
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (didiLocation != null) {
            // Coordinate type 0 maps to "wgs84", and any other value maps to "gcj02".
            String coordinate = (didiLocation.getCoordinateType() == 0 ?
                    "wgs84" : "gcj02");
            return getSugCurrentAddress(didiLocation.getLatitude(), didiLocation.getLongitude(),
                    coordinate);
        } else { // 兜底:用上次缓存的点

            // The cached point is assumed to be in the default "gcj02" system.
            LatLng lastLatLng = SelfDrivingPref.getInstance().getLastLatLng();
            if (lastLatLng != null) {
                MR2Log.i(TAG, "getSugCurrentAddress:error:usecache ok");
                return getSugCurrentAddress(lastLatLng.latitude, lastLatLng.longitude, DEFAULT_COORDINATE_TYPE);
            }
            MR2Log.e(TAG, "getSugCurrentAddress:error:usecache fail");
        }
        // Reached only when both sources fail; that path logs this line after the cache failure
        // line.
        MR2Log.e(TAG, "getSugCurrentAddress:error:didiLocation == null");
        return null;
    }

    /**
     * Builds parameters for a destination recommendation request around the current position;
     * returns null only for a null context.
     */
    public AddressParam getDestRecParams(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "getDestRecParams:context == null");
            return null;
        }
        AddressParam params = new AddressParam();
        params.productid = SelfDrivingProvider.getBaseProvider().getProductId();
        params.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
        params.mapType = "dmap";
        params.coordinate_type = DEFAULT_COORDINATE_TYPE;
        params.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
        params.getUserInfoCallback = new UserInfoCallback();
        params.managerCallback = new SugAddressManagerCallback();
        params.lang = "zh-CN";
        params.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        params.currentAddress = getInstance().getSugCurrentAddress(context);
        if (params.currentAddress != null) {
            // The provider's city replaces the shared object's city only when the id is
            // non-negative and the name is non-empty; otherwise whatever city an earlier call left
            // stays.
            int cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
            String cityName = SelfDrivingProvider.getBaseProvider().getCityName();
            if (cityId >= 0 && !TextUtils.isEmpty(cityName)) {
                params.currentAddress.city_id = cityId;
                params.currentAddress.city_name = cityName;
            }
            // The request coordinate type follows the located point, for example "wgs84" for a
            // type-0 fix, instead of the default.
            params.coordinate_type = params.currentAddress.coordinate_type;
        }
        // Target and current address are the same object here, so the recommendation is centred on
        // the user.
        params.targetAddress = params.currentAddress;
        // With no position at all the target is a new object at (0, 0).
        if (params.targetAddress == null) {
            params.targetAddress = new RpcPoiBaseInfo();
            params.targetAddress.lat = 0;
            params.targetAddress.lng = 0;
        }
        params.city_id = params.targetAddress == null ? -1 : params.targetAddress.city_id;
        MR2Log.i(TAG, "getDestRecParams currentAddress = " + params.currentAddress);
        MR2Log.i(TAG, "getDestRecParams targetAddress = " + params.targetAddress);
        params.addressType = 2;
        // Milliseconds here, whereas sendHistory sends seconds.
        params.departure_time = String.valueOf(System.currentTimeMillis());
        params.callFrom = 1;

        return params;
    }

    private RpcPoiBaseInfo getSugCurrentAddress(double lat, double lng, String coordinate_type) {
        if (mSugCurrentAddress == null) {
            mSugCurrentAddress = new RpcPoiBaseInfo();
        }

        mSugCurrentAddress.lat = lat;
        mSugCurrentAddress.lng = lng;
        mSugCurrentAddress.coordinate_type = coordinate_type;
        return mSugCurrentAddress;
    }


    /**
     * Records rpcPoi as a history entry with the given addressType; does nothing but log when the
     * context, the poi or its base_info is null.
     */
    public void sendHistory(Context context, RpcPoi rpcPoi, int addressType) {
        if (context == null) {
            MR2Log.e(TAG, "sendHistory:context == null");
            return;
        }

        if (rpcPoi == null || rpcPoi.base_info == null) {
            MR2Log.e(TAG, "sendHistory:end == null");
            return;
        }

        AddressParam params = new AddressParam();
        params.productid = SelfDrivingProvider.getBaseProvider().getProductId();
        params.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
        params.mapType = "dmap";
        params.coordinate_type = DEFAULT_COORDINATE_TYPE;
        params.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
        params.getUserInfoCallback = new UserInfoCallback();
        params.managerCallback = new SugAddressManagerCallback();
        params.lang = "zh-CN";
        params.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        params.addressType = addressType;
        params.currentAddress = getInstance().getSugCurrentAddress(context);
        if (params.currentAddress != null) {
            int cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
            String cityName = SelfDrivingProvider.getBaseProvider().getCityName();
            if (cityId >= 0 && !TextUtils.isEmpty(cityName)) {
                params.currentAddress.city_id = cityId;
                params.currentAddress.city_name = cityName;
            }
            params.coordinate_type = params.currentAddress.coordinate_type;
        }
        // After the guard above, this always picks rpcPoi.base_info as the target.
        params.targetAddress = (rpcPoi == null || rpcPoi.base_info == null ? params.currentAddress : rpcPoi.base_info);
        params.city_id = params.targetAddress == null ? -1 : params.targetAddress.city_id;
        MR2Log.i(TAG, "sendHistory currentAddress = " + params.currentAddress);
        MR2Log.i(TAG, "sendHistory targetAddress = " + params.targetAddress);
        // Seconds: the millisecond clock divided by 1000, for example 12345678 ms gives 12345.
        params.departure_time = String.valueOf(System.currentTimeMillis() / 1000);

        // 发送历史记录接口
        PoiBaseApiFactory.createDidiDolphinApi(context)
                .sendHistory(params, rpcPoi, new IHttpListener<HttpResultBase>() {
                    @Override
                    public void onSuccess(HttpResultBase httpResultBase) {
                    }

                    @Override
                    public void onFail(IOException e) {
                        MR2Log.i(TAG, "sendHistory fail err=" + e.getMessage());
                    }
                });
    }


    /**
     * Builds parking recommendation parameters; it uses a fixed callerId and sets no
     * managerCallback, unlike the other builders.
     */
    public AddressParam getParkRecParams(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "getParkRecParams:context == null");
            return null;
        }
        AddressParam params = new AddressParam();
        params.productid = SelfDrivingProvider.getBaseProvider().getProductId();
        params.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
        params.mapType = "dmap";
        params.coordinate_type = DEFAULT_COORDINATE_TYPE;
        params.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
        params.lang = "zh-CN";
        params.callerId = "dolphin_destination_rec";
        params.currentAddress = getInstance().getSugCurrentAddress(context);
        if (params.currentAddress != null) {
            int cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
            String cityName = SelfDrivingProvider.getBaseProvider().getCityName();
            if (cityId >= 0 && !TextUtils.isEmpty(cityName)) {
                params.currentAddress.city_id = cityId;
                params.currentAddress.city_name = cityName;
            }
            params.coordinate_type = params.currentAddress.coordinate_type;
        }
        params.targetAddress = params.currentAddress;
        // With no position, target stays null and city_id becomes -1.
        params.city_id = (null == params.targetAddress) ? -1 : params.targetAddress.city_id;
        MR2Log.i(TAG, "getParkRecParams currentAddress = " + params.currentAddress);
        MR2Log.i(TAG, "getParkRecParams targetAddress = " + params.targetAddress);
        params.departure_time = String.valueOf(System.currentTimeMillis());
        // The callback reads uid, token and phone from the provider at each call instead of
        // copying them now, so it always returns the provider's current values.
        params.getUserInfoCallback = new AddressGetUserInfoCallback() {
            @Override
            public String getUid() {
                return SelfDrivingProvider.getBaseProvider().getUserId();
            }

            @Override
            public String getToken() {
                return SelfDrivingProvider.getBaseProvider().getToken();
            }

            @Override
            public String getPhoneNumber() {
                return SelfDrivingProvider.getBaseProvider().getPhoneNumber();
            }
        };

        return params;
    }


    /**
     * Builds parameters for the favorites search page with the caller-given city, entrance,
     * address type and destination.
     */
    public AddressParam getFavoritesParams(Context context, String cityId, String cityName,
                                   String entranceId, int addressType, LatLng des, String lastPageId) {
        if (context == null) {
            MR2Log.e(TAG, "getAddressParam:context == null");
            return null;
        }
        AddressParam params = new AddressParam();
        params.getUserInfoCallback = new UserInfoCallback();
        params.managerCallback = new SugAddressManagerCallback();
        params.isDisplayTrafficReport = false;
        params.lang = "zh-CN";
        params.mapType = "dmap";
        params.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
        params.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
        params.productid = SelfDrivingProvider.getBaseProvider().getProductId();
        params.showKeyboard = true;
        params.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        params.searchCallback = new SugAddressSearchItemCallback();
        params.entrance = entranceId;
        params.openAddressKey = params.getOpenAddressKey();
        params.lastPageId = lastPageId;
        params.addressType = addressType;
        params.resultCallback = new SearchResultCallback();
        params.currentAddress = getInstance().getSugCurrentAddress(context);
        if (params.currentAddress != null) {
            if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                // cityId must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise, and the city is applied only when both strings
                // are non-empty.
                params.currentAddress.city_id = Integer.parseInt(cityId);
                params.currentAddress.city_name = cityName;
            }
            params.coordinate_type = params.currentAddress.coordinate_type;
        }
        // A new target each call, at the destination or at (0, 0) when des is null, so it never
        // aliases the shared current address.
        params.targetAddress = new RpcPoiBaseInfo();
        if (des != null) {
            params.targetAddress.lng = des.longitude;
            params.targetAddress.lat = des.latitude;
        } else {
            params.targetAddress.lng = 0;
            params.targetAddress.lat = 0;
        }
        params.departure_time = String.valueOf(System.currentTimeMillis());
        return params;
    }
}
