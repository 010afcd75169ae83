/*
 * Gson wrapper for the "marker_infos" array; markeInfos is null when the key is absent.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarkerInfos {
    @SerializedName("marker_infos")
    public List<MarkerInfo> markeInfos;
}
