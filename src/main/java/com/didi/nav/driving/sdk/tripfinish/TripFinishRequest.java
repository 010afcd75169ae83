/*
 * Request body for the trip-finish overview, serialized by Gson under the annotated names;
 * TripFinishHelper fills user id, business type and the inherited visitorInfo.
 */
package com.didi.nav.driving.sdk.tripfinish;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.didi.nav.driving.sdk.tripfinish.model.TripInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 行程结束总览页请求
 */
public class TripFinishRequest extends BaseRequest {
    @SerializedName("UID")
    public String UID;
    @SerializedName("bizType")
    public int bizType;

    @SerializedName("tripInfo")
    public TripInfo tripInfo;

    /**
     * Sent as "1" unless a caller overwrites it.
     */
    @SerializedName("version")
    public String version = "1";



    @Override
    public String toString() {
        return "TripFinishRequest{" +
                "UID='" + UID + '\'' +
                ", bizType=" + bizType +
                ", tripInfo=" + tripInfo +
                ", version='" + version + '\'' +
                ", visitorInfo=" + visitorInfo +
                '}';
    }
}
