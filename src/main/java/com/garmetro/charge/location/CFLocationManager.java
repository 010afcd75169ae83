/*
 * Keeps one shared device location and the city it resolves to, and hands them to callers through
 * CFLocationListener. requestLocation either answers at once from the cached coordinates or asks
 * the location SDK for a single fix, retrying on error. A fix updates LOC_LAT, LOC_LNG and
 * mSystemTime and saves them through SPUtils; getCityInfo then asks the LBS endpoint for the city
 * and fills the shared cityBean before calling the listener. Both outcomes of the city lookup
 * report success, so onLocationError is reached only after the SDK retries run out.
 */
package com.garmetro.charge.location;

import android.text.TextUtils;
import android.widget.Toast;

import com.didi.aoe.library.logging.LoggerFactory;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.model.CityBean;
import com.garmetro.charge.net.HttpServiceFactory;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.StaticUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 处理定位信息
 **/
public final class CFLocationManager {

    /**
     * Single instance handed to every listener; getCityInfo overwrites its fields rather than
     * replacing it, so a listener holding it sees later updates.
     */
    private CityBean cityBean = new CityBean();
    /**
     * Time in ms of the last successful fix; it is 0 until the first fix, which makes the cache in
     * requestLocation count as expired.
     */
    private long mSystemTime;

    /**
     * Last fix coordinates; they are 0 until a fix arrives or a setter is called, and
     * requestLocation treats 0 as no cached fix.
     */
    private double LOC_LNG;
    private double LOC_LAT;
    private static final String LOC_APP_KEY = "didi.garvilix";

    /**
     * SPUtils keys under which the last city id and coordinates are saved.
     */
    public static final String LAST_CITY_ID = "lastcityid";
    public static final String LAST_LNG = "lastlng";
    public static final String LAST_LAT = "lastlat";//Bussiness data
    private DIDILocationManager mLocationManager = null;

    private CFLocationManager() {

        mLocationManager = DIDILocationManager.getInstance(ChargeApplication.getAppContext());
    }

    public static CFLocationManager getInstance() {

        return SingletonHolder.getInstance(CFLocationManager.class);
    }


    /**
     * Serves the cached location when allowed, otherwise starts a fresh request; the expiry and
     * retry limits come from remote experiment config, with defaults of 60 seconds and 2 retries.
     */
    public void requestLocation(boolean isNeedRefreshCurrent, CFLocationListener listener) {
        try {
            int apolloExpireTime = ApolloUtil.getApolloExperimentValue("app_common_config", "location_expire_time", 60);
            int apolloMaxRetryCnt = ApolloUtil.getApolloExperimentValue("app_common_config", "max_location_retry_count", 2);

            // Example: with 60 seconds the cache expires once more than 60000 ms have passed since
            // mSystemTime; before any fix mSystemTime is 0, so this is true.
            boolean isTimeout = (System.currentTimeMillis() - mSystemTime) > apolloExpireTime * 1000 ? true : false;
            // The cache is used only when the caller allows it, both coordinates (mock values in
            // debug builds) are non-zero, and the fix is fresh; cityBean is passed even if its
            // city id has not been resolved yet.
            if (!isNeedRefreshCurrent && getLatitude() != 0.0f && getLongitude() != 0.0f && !isTimeout) {
                if (listener != null) {
                    listener.onLocationSuccess(cityBean);
                }
            } else {
                requestLocationAction(listener, apolloMaxRetryCnt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * retryCnt is the number of retries left, so a start value of 2 allows up to three single-shot
     * requests. The start time is taken per attempt, so the reported duration covers only the last
     * attempt.
     */
    private void requestLocationAction(CFLocationListener listener, int retryCnt) {
        final long start_location_time = System.currentTimeMillis();
        mLocationManager.requestLocationUpdateOnce(new DIDILocationListener() {
            @Override
            public void onStatusUpdate(String provider, int status, String des) {

            }

            @Override
            public void onLocationChanged(DIDILocation location) {
                onLocationSuccessAction(listener, location, start_location_time);
            }

            @Override
            public void onLocationError(int errno, ErrInfo errInfo) {
                // An error with no retries left reports failure; otherwise a new request is made
                // with one fewer retry, and the listener is not told about this error.
                if (retryCnt == 0) {
                    onLocationErrorAction(listener, errInfo, start_location_time);
                } else {
                    requestLocationAction(listener, retryCnt - 1);
                }

            }
        }, LOC_APP_KEY);
    }


    /**
     * Stores the fix and its time before the city lookup, so later calls to requestLocation can
     * reuse it; the listener is called later from getCityInfo, not here.
     */
    private void onLocationSuccessAction(CFLocationListener listener, DIDILocation location, long start_location_time) {
        LOC_LNG = location.getLongitude();
        LOC_LAT = location.getLatitude();
        mSystemTime = System.currentTimeMillis();

        //缓存定位信息
        SPUtils.put(ChargeApplication.getAppContext(), LAST_LAT, "" + LOC_LAT);
        SPUtils.put(ChargeApplication.getAppContext(), LAST_LNG, "" + LOC_LNG);

        //调用後台定位接口 获取cityid
        getCityInfo(LOC_LAT, LOC_LNG, listener);

        // Tracking runs right after getCityInfo starts its asynchronous request; any throwable
        // from it is printed without affecting the listener.
        try {
            HashMap<String, Object> tParams = new HashMap<>();
            tParams.put("location_successed", 1);
            tParams.put("location_duration", (System.currentTimeMillis() - start_location_time) + "");
            OmegaUtils.trackEvent("charge_chc_chargeapphome_location_sw", tParams);
        } catch (Throwable w) {
            w.printStackTrace();
        }
    }

    private void onLocationErrorAction(CFLocationListener listener, ErrInfo errInfo, long start_location_time) {
        // The listener is told first. Toasts appear only when there is a listener,
        // StaticUtils.needApplyPermission() is true and errInfo exists: error numbers 301, 303 and
        // 304 show the network message, any other number the permission message.
        if (listener != null) {
            listener.onLocationError();
            if (StaticUtils.needApplyPermission() && errInfo != null) {
                switch (errInfo.getErrNo()) {
                    case 301:
                    case 303:
                    case 304:
                        Toast.makeText(UIUtils.getApp(), R.string.locationerror_network, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(UIUtils.getApp(), R.string.locationerror_permission, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs whether or not a listener exists; a failure while building or sending the event,
        // including a null errInfo, is caught and printed.
        try {
            HashMap<String, Object> tParams = new HashMap<>();
            tParams.put("error_no", errInfo.getErrNo() + "");
            tParams.put("location_successed", 0);
            tParams.put("location_duration", (System.currentTimeMillis() - start_location_time) + "");

            OmegaUtils.trackEvent("charge_chc_chargeapphome_location_sw", tParams);
        } catch (Throwable w) {
            w.printStackTrace();
        }
    }


    /**
     * 用GPS的坐标查询城市ID
     */
    public void getCityInfo(final double lat, final double lng, final CFLocationListener listener) {
        // Both callbacks record lat and lng in cityBean and call onLocationSuccess. Only a usable
        // first result updates the city fields, so on failure the city id from an earlier lookup,
        // or none, is kept.
        HashMap<String, Object> params = new HashMap<>();
        // 传值 ：ttid
        params.put("ttid", "driver");

        params.put("lng", lng);
        params.put("lat", lat);
        LoggerFactory.getLogger("cflocationmanager---把脉").info("lng:", lng + ",lat:" + lat);

        // The callback is delivered on the main thread, as LBSNetService declares.
        HttpServiceFactory.getService(LBSNetService.class).getLBSInfo(params, new RpcService.Callback<RpcLBSResultWrapper>() {
            @Override
            public void onSuccess(RpcLBSResultWrapper result) {
                //id接口返回
                cityBean.lat = lat;
                cityBean.lng = lng;
                // Only the first entry is used; a null list, an empty list or a null first entry
                // leaves the city id, am city id and description unchanged.
                if (result.getData() != null && !result.getData().isEmpty() && result.getData().get(0) != null) {
                    CityBean mcityBeanTemp = result.getData().get(0);
                    cityBean.setCityId(mcityBeanTemp.getCityId());

                    // The city id is saved through SPUtils under LAST_CITY_ID as well as held in
                    // memory.
                    SPUtils.put(ChargeApplication.getAppContext(), LAST_CITY_ID, mcityBeanTemp.getCityId());
                    cityBean.setAmCityId(mcityBeanTemp.getAmCityId());
                    cityBean.setCityDesc(mcityBeanTemp.getCityDesc());
                }
                if (listener != null) {
                    listener.onLocationSuccess(cityBean);
                }
            }

            @Override
            public void onFailure(IOException e) {
                cityBean.lat = lat;
                cityBean.lng = lng;
                if (listener != null) {
                    listener.onLocationSuccess(cityBean);
                }
            }
        });
    }


    /**
     * 返回纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        // In debuggable builds a GPS mock class is looked up by reflection, and when it reports
        // mocking its latitude is returned instead of the stored one. Any reflection failure, such
        // as the class being absent, is printed and falls through to LOC_LAT.
        if (UIUtils.isDebuggable()) {
            try {
                Class<?> sMClass = Class.forName("com.didichuxing.doraemonkit.kit.gpsmock.GpsMockManager");
                Method getInstanceMethod = sMClass.getMethod("getInstance");
                Object sIOperatorInstance = getInstanceMethod.invoke(null);
                Method getMockingMethod = sMClass.getMethod("isMocking");

                Boolean isMocking = (Boolean) getMockingMethod.invoke(sIOperatorInstance);
                if (isMocking) {
                    Method getLatitudeMethod = sMClass.getMethod("getLatitude");
                    return (Double) getLatitudeMethod.invoke(sIOperatorInstance);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return LOC_LAT;
    }

    /**
     * 返回经度
     *
     * @return 经度
     */
    public double getLongitude() {

        // Uses the same reflective mock lookup as getLatitude, here for longitude.
        if (UIUtils.isDebuggable()) {
            try {
                Class<?> sMClass = Class.forName("com.didichuxing.doraemonkit.kit.gpsmock.GpsMockManager");
                Method getInstanceMethod = sMClass.getMethod("getInstance");
                Object sIOperatorInstance = getInstanceMethod.invoke(null);
                Method getMockingMethod = sMClass.getMethod("isMocking");

                Boolean isMocking = (Boolean) getMockingMethod.invoke(sIOperatorInstance);
                if (isMocking) {
                    Method getLongitudeMethod = sMClass.getMethod("getLongitude");
                    return (Double) getLongitudeMethod.invoke(sIOperatorInstance);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return LOC_LNG;
    }


    public int getCityId() {
        // Falls back to 5 when no city id is set; a non-numeric id makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(cityBean.getCityId()) ? 5 : Integer.parseInt(cityBean.getCityId());
    }

    public boolean isLocationSuccess() {
        // True once a city id is present, whether from a lookup or from setCityId; coordinates
        // alone do not count.
        return !TextUtils.isEmpty(cityBean.getCityId());
    }

    public void setCityId(String cityId) {
        cityBean.setCityId(cityId);
    }

    /**
     * The setters change only the in-memory coordinates, not mSystemTime or the saved values, so
     * whether requestLocation reuses them still depends on the last fix time.
     */
    public void setLOC_LAT(double LOC_LAT) {
        this.LOC_LAT = LOC_LAT;
    }

    public void setLOC_LNG(double LOC_LNG) {
        this.LOC_LNG = LOC_LNG;
    }
}
