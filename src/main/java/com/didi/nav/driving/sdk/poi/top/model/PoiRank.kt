/*
 * Gson model of one ranking: its name and id, the PoiDetail entries from poi_list, and share info
 * that defaults to null.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.didi.sdk.map.web.model.ShareInfo
import com.google.gson.annotations.SerializedName

data class PoiRank(
    @SerializedName("top_name")
    var topName: String?,
    @SerializedName("top_id")
    var topId: String?,
    @SerializedName("poi_list")
    var poiList: List<PoiDetail>?,
    @SerializedName("share_infos")
    var shareInfos: List<ShareInfo>? = null)
