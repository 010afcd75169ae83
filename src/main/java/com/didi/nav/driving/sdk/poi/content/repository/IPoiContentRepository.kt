/*
 * Declares one call that fetches POI content for a feed request and delivers its result through an
 * RPC callback.
 */
package com.didi.nav.driving.sdk.poi.content.repository

import com.didi.nav.driving.sdk.net.model.PoiFeedRequest
import com.didi.nav.driving.sdk.poi.content.model.PoiContentResponse
import com.didichuxing.foundation.rpc.RpcService

interface IPoiContentRepository {

    fun getPoiContent(request: PoiFeedRequest, callback: RpcService.Callback<PoiContentResponse>)

}
