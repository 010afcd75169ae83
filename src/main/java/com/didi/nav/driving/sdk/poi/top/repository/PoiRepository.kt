/*
 * Builds the top-list request from the device's last known position and the caller's arguments,
 * then passes it with the callback to PoiServiceApi, which delivers the response.
 */
package com.didi.nav.driving.sdk.poi.top.repository

import android.content.Context
import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.sdk.location.LocationCenter
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.net.PoiServiceApi
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didichuxing.foundation.rpc.RpcService

class PoiRepository(private val poiServiceApi: PoiServiceApi) :
    IPoiRepository {

    override fun getTopList(context: Context, cid: String, category: String,version: Int, requestScene:String?, sharedCityId: Int?, sharedSelectedCityId: Int?, sharedLng:Double?, sharedLat:Double?, caller: String, callBack: RpcService.Callback<PoiTopListResponse?>) {
        // A null last position is sent as longitude and latitude 0.0 rather than stopping the
        // request.
        val latLng: LatLng? = LocationCenter.getInstance().getLastLatLng(context)
        val request = ParamHelper.getPoiFeedRequest(
            context,
            cid,
            latLng?.longitude?:0.0,
            latLng?.latitude?:0.0,
            caller,
            version,
            category
        )
        request.requestScene = requestScene
        // Missing shared values default to 0 and 0.0, while requestScene is passed on as is and
        // may stay null.
        request.sharedCityId = sharedCityId ?:0
        request.sharedSelectedCityId = sharedSelectedCityId ?:0
        request.sharedLng = sharedLng ?:0.0
        request.sharedLat = sharedLat ?:0.0
        poiServiceApi.getPoiTopList(request, callBack)
    }

}
