/*
 * Exposes two calls to hybrid pages over the JavaScript bridge: one for the device's location and
 * city, one for the logged-in user's identity. getLocationInfo asks
 * StaticUtils.needApplyPermission whether a runtime permission prompt is needed. If it is,
 * location is requested only after LocationPermissionUtil reports success; if not, location is
 * requested directly. Every outcome answers through the page's CallbackFunction with a JSON object
 * whose status field tells the cases apart.
 */
package com.garmetro.charge.hybrid;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.weldavel.biz_core.utils.StringUtils;
import com.garmetro.charge.interfaces.IPermissionResultListener;
import com.garmetro.charge.location.CFLocationListener;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.location.LocationPermissionUtil;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.CityBean;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定位与用户信息模块
 */
public class InfoModule extends AbstractHybridModule {
    /**
     * Kept so getLocationInfo can reach the hosting activity for the permission prompt.
     */
    private HybridableContainer mContainer;

    public InfoModule(HybridableContainer container) {
        super(container);
        mContainer = container;
    }

    @JsInterface("getLocationInfo")
    public void getLocationInfo(final JSONObject args, final CallbackFunction callback) {
        // The cast assumes the container is hosted by a FragmentActivity; any other activity type
        // throws ClassCastException here, before any callback is sent.
        FragmentActivity activity = (FragmentActivity) mContainer.getActivity();
        if (StaticUtils.needApplyPermission()) {
            LocationPermissionUtil.getInstance().getLocationPermission(activity, new IPermissionResultListener() {
                @Override
                public void succeed() {
                    // optBoolean yields false when forceRefresh is absent or not boolean-like, so
                    // pages that omit it get the manager's non-forced behaviour.
                    CFLocationManager.getInstance().requestLocation(args.optBoolean("forceRefresh"), new CFLocationListener() {
                        @Override
                        public void onLocationSuccess(CityBean bean) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("lat", bean.lat);
                            data.put("lng", bean.lng);
                            data.put("city_id", bean.getCityId());
                            // Status "1" means a city id was resolved; "0" means coordinates
                            // arrived but the city id is empty, e.g. lat and lng set with city_id
                            // "". The page must check status before trusting city_id.
                            data.put("status", StringUtils.isEmpty(bean.getCityId()) ? "0" : "1");
                            JSONObject res = new JSONObject(data);
                            callback.onCallBack(res);
                        }

                        @Override
                        public void onLocationError() {
                            // Location failure sends only status "-1", with no lat, lng or city_id
                            // keys.
                            Map<String, String> data = new HashMap<>();
                            data.put("status", "-1");
                            JSONObject res = new JSONObject(data);
                            callback.onCallBack(res);
                        }
                    });
                }

                @Override
                public void error() {
                    // When permission is refused the page receives an empty object with no status
                    // key at all, which differs from the "-1" location-error reply.
                    HashMap<String, String> data = new HashMap<>();
                    JSONObject res = new JSONObject(data);
                    callback.onCallBack(res);
                }
            });
        } else {
            // Same success and error replies as the permission branch; a change to the reply
            // format has to be made in both places.
            CFLocationManager.getInstance().requestLocation(args.optBoolean("forceRefresh"), new CFLocationListener() {
                @Override
                public void onLocationSuccess(CityBean bean) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("lat", bean.lat);
                    data.put("lng", bean.lng);
                    data.put("city_id", bean.getCityId());
                    data.put("status", StringUtils.isEmpty(bean.getCityId()) ? "0" : "1");
                    JSONObject res = new JSONObject(data);
                    callback.onCallBack(res);
                }

                @Override
                public void onLocationError() {
                    Map<String, String> data = new HashMap<>();
                    data.put("status", "-1");
                    JSONObject res = new JSONObject(data);
                    callback.onCallBack(res);
                }
            });
        }
    }

    /**
     * Answers synchronously with values read from LoginController at call time; both the ticket
     * and token keys are filled from getTicket().
     */
    @JsInterface("getUserInfo")
    public void getUserInfo(final JSONObject args, final CallbackFunction callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("phone", LoginController.getInstance().getPhone());
        data.put("ticket", LoginController.getInstance().getTicket());
        data.put("token", LoginController.getInstance().getTicket());
        data.put("uid", LoginController.getInstance().getUid());
        JSONObject res = new JSONObject(data);
        callback.onCallBack(res);
    }
}
