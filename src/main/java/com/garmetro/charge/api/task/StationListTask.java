/*
 * Searches for stations by POST, merging optional caller values from a JSONObject with fixed
 * filter defaults and the current location. Coordinates and type come from that object when
 * present, every amenity flag is sent as 0, and distance is sent as 30.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.StationResponseBean;

import org.json.JSONObject;

public class StationListTask extends ChargeApiBaseTask<StationResponseBean> {

    /**
     * This is never null after construction: the constructor replaces a null argument with an
     * empty object, so the opt lookups below always have an object to read.
     */
    private JSONObject params;

    public StationListTask(ApiCallback<StationResponseBean> callback, JSONObject params) {
        super(callback, ApiType.POST);
        this.params = (params == null ? new JSONObject() : params);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        // 未传入用户坐标时使用当前定位
        put("lat", this.params.optDouble("userlat", CFLocationManager.getInstance().getLatitude()));
        put("lng", this.params.optDouble("userlng", CFLocationManager.getInstance().getLongitude()));
        put("userlat", this.params.optDouble("userlat", CFLocationManager.getInstance().getLatitude()));
        put("userlng", this.params.optDouble("userlng", CFLocationManager.getInstance().getLongitude()));
        put("bathroom", 0);
        put("canopy", 0);
        put("channel", 0);
        put("distance", 30);
        put("keeper", 0);
        put("lounge", 0);
        put("park", 0);
        put("type", this.params.optInt("type"));
        put("guideTagKeys", this.params.opt("guideTagKeys"));
    }

    @Override
    public String getApi() {
        return "/station-api/station/search?source=1323124385";
    }
}
