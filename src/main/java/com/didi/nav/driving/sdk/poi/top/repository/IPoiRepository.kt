/*
 * Declares one call that requests a top list for a cid and category and hands the result to an
 * RpcService callback instead of returning it.
 */
package com.didi.nav.driving.sdk.poi.top.repository

import android.content.Context
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didichuxing.foundation.rpc.RpcService

internal interface IPoiRepository {
    fun getTopList(context: Context, cid: String, category: String = "", version: Int = 0, requestScene:String?, sharedCityId: Int?, sharedSelectedCityId: Int?, sharedLng:Double?, sharedLat:Double?, caller: String, callBack: RpcService.Callback<PoiTopListResponse?>)
}
